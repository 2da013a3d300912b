/*
 * Holds one product's store details as a SkuDetails row. Each public field maps to a column under
 * its own name, except those given snake_case names through ColumnInfo.
 */
package com.quareto.android_module_billing.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A product's store details kept in the billing store's SkuDetails table, one row per sku.
 */
@Entity(tableName = "SkuDetails")
public class SkuDetailsModel {
    public String skuDetailsToken;
    @PrimaryKey
    @NonNull
    public String sku = "";
    public String packageName;
    public String type;
    public String price;
    /**
     * The SQL column name differs from the field name, so raw queries must use
     * price_amount_micros.
     */
    @ColumnInfo(name = "price_amount_micros")
    public long priceAmountMicros;
    @ColumnInfo(name = "price_currency_code")
    public String priceCurrencyCode;
    public String subscriptionPeriod;
    public String freeTrialPeriod;
    public long introductoryPriceAmountMicros;
    public String introductoryPricePeriod;
    public String introductoryPrice;
    public int introductoryPriceCycles;
    public String title;
    public String description;
    /**
     * The string and micros forms of the original price are stored side by side in separate
     * snake_case columns.
     */
    @ColumnInfo(name = "original_price")
    public String originalPrice;
    @ColumnInfo(name = "original_price_micros")
    public long originalPriceMicros;
    public String iconUrl;
}
