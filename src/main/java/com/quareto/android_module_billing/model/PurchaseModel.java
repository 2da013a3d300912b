/*
 * Holds one purchase as Room's Purchase row, with every field a public column read and written
 * directly by the DAO.
 */
package com.quareto.android_module_billing.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A purchase kept in the billing store's Purchase table, one row per product (sku).
 */
@Entity(tableName = "Purchase")
public class PurchaseModel {
    public String orderId;
    public String packageName;
    @PrimaryKey
    @NonNull
    public String sku = "";
    public String skuType;
    public long purchaseTime;
    public String purchaseToken;
    public int purchaseState;
    public String developerPayload;
    /**
     * Stored as integer columns, where 1 means true and 0 means false.
     */
    public boolean acknowledged;
    public boolean autoRenewing;
    public String originalJson;
    public String signature;
    public String obfuscatedAccountId;
    public String obfuscatedProfileId;
}
