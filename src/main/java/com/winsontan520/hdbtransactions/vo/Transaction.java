/*
 * Room entity for one resale transaction row. Every column is text except id. The constructor does
 * not take resourceId, so callers must call setResourceId before inserting. Because the key is
 * (id, resourceId), an insert replaces only the row with that exact pair.
 */
package com.winsontan520.hdbtransactions.vo;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * One resale transaction. Rows are keyed by (id, resourceId), so the same id under two resources
 * is two rows.
 */
@Entity(tableName = "Transaction", primaryKeys = {"id", "resourceId"})
public class Transaction {
    public String block;
    public String flatModel;
    public String flatType;
    public String floorAreaSqm;
    public int id;
    public String leaseCommenceDate;
    public String month;
    public String remainingLease;
    public String resalePrice;
    public String storeyRange;
    public String streetName;
    public String town;
    @NonNull
    public String resourceId;

    // Leaves resourceId null; set it afterwards with setResourceId.
    public Transaction(String block, String flatModel, String flatType, String floorAreaSqm, int id, String leaseCommenceDate, String month, String remainingLease, String resalePrice, String storeyRange, String streetName, String town) {
        this.block = block;
        this.flatModel = flatModel;
        this.flatType = flatType;
        this.floorAreaSqm = floorAreaSqm;
        this.id = id;
        this.leaseCommenceDate = leaseCommenceDate;
        this.month = month;
        this.remainingLease = remainingLease;
        this.resalePrice = resalePrice;
        this.storeyRange = storeyRange;
        this.streetName = streetName;
        this.town = town;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
