/*
 * A plain bean for one goods record, with a getter and a setter for each field and no logic of its
 * own. SearchAdapter reads goodsId, defaultPath, goodsName, goodsSecondaryName, ifPromotion,
 * attributePrice and promotionPrice to fill and wire a goods row. Primitive fields fall back to
 * Java defaults (0 or false) when never set, while object fields stay null.
 */
package com.dranorex.jiangzao.search.entity;

import java.util.List;

public class SearchGoods {

    /**
     * Passed to onGoods when this goods row is tapped.
     */
    private String goodsId;
    /**
     * Typed as Object, like several fields below, so no type is attached to the value and readers
     * must check and cast it.
     */
    private Object creator;
    private String createTime;
    private String editTime;
    private String classificationName;
    private String brandName;
    /**
     * Image location handed to ImageHelper.ImageLoader, with R.drawable.seat as the placeholder.
     */
    private String defaultPath;
    private String goodsClassificationId;
    private String goodsBrandId;
    /**
     * Shown as the row title, and goodsSecondaryName below it as the second line.
     */
    private String goodsName;
    private Object goodDiscount;
    private Object barcode;
    /**
     * These int counters read 0 when never set.
     */
    private int browseVolume;
    private int loveAmount;
    private int salesVolume;
    private String goodsStatus;
    /**
     * Defaults to false, which makes SearchAdapter show only attributePrice, with no
     * struck-through price.
     */
    private boolean ifPromotion;
    private String goodsSecondaryName;
    private boolean ifDel;
    private boolean ifMaterial;
    private Object goodsAttributeId;
    /**
     * Regular price, boxed so it may be null. SearchAdapter turns it into text by appending an
     * empty string, so a null value becomes the text "null" before formatting.
     */
    private Double attributePrice;
    private String goodsAttributeValue;
    /**
     * Shown as the main price when ifPromotion is true, with attributePrice struck through beside
     * it.
     */
    private Double promotionPrice;
    private Object ifPromotions;
    private int inventoryNumber;
    private Object salesVolumes;
    private Object integerId;
    private Object id;
    /**
     * Wildcard lists: their elements can be read only as Object, and nothing but null can be added
     * through these references.
     */
    private List<?> operations;
    private List<?> attributeList;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsClassificationId() {
        return goodsClassificationId;
    }

    public void setGoodsClassificationId(String goodsClassificationId) {
        this.goodsClassificationId = goodsClassificationId;
    }

    public String getGoodsBrandId() {
        return goodsBrandId;
    }

    public void setGoodsBrandId(String goodsBrandId) {
        this.goodsBrandId = goodsBrandId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Object getGoodDiscount() {
        return goodDiscount;
    }

    public void setGoodDiscount(Object goodDiscount) {
        this.goodDiscount = goodDiscount;
    }

    public Object getBarcode() {
        return barcode;
    }

    public void setBarcode(Object barcode) {
        this.barcode = barcode;
    }

    public int getBrowseVolume() {
        return browseVolume;
    }

    public void setBrowseVolume(int browseVolume) {
        this.browseVolume = browseVolume;
    }

    public int getLoveAmount() {
        return loveAmount;
    }

    public void setLoveAmount(int loveAmount) {
        this.loveAmount = loveAmount;
    }

    public int getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(int salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    /**
     * Read by SearchAdapter together with promotionPrice to decide between the promotion layout
     * and the plain price layout.
     */
    public boolean isIfPromotion() {
        return ifPromotion;
    }

    public void setIfPromotion(boolean ifPromotion) {
        this.ifPromotion = ifPromotion;
    }

    public Object getCreator() {
        return creator;
    }

    public void setCreator(Object creator) {
        this.creator = creator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public void setClassificationName(String classificationName) {
        this.classificationName = classificationName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getDefaultPath() {
        return defaultPath;
    }

    public void setDefaultPath(String defaultPath) {
        this.defaultPath = defaultPath;
    }

    public boolean isIfDel() {
        return ifDel;
    }

    public void setIfDel(boolean ifDel) {
        this.ifDel = ifDel;
    }

    public boolean isIfMaterial() {
        return ifMaterial;
    }

    public void setIfMaterial(boolean ifMaterial) {
        this.ifMaterial = ifMaterial;
    }

    /**
     * Returns the boxed value as stored, so callers that unbox it must handle null.
     */
    public Double getAttributePrice() {
        return attributePrice;
    }

    public void setAttributePrice(Double attributePrice) {
        this.attributePrice = attributePrice;
    }

    public Double getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(Double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getGoodsSecondaryName() {
        return goodsSecondaryName;
    }

    public void setGoodsSecondaryName(String goodsSecondaryName) {
        this.goodsSecondaryName = goodsSecondaryName;
    }

    public String getGoodsAttributeValue() {
        return goodsAttributeValue;
    }

    public void setGoodsAttributeValue(String goodsAttributeValue) {
        this.goodsAttributeValue = goodsAttributeValue;
    }

    public Object getGoodsAttributeId() {
        return goodsAttributeId;
    }

    public void setGoodsAttributeId(Object goodsAttributeId) {
        this.goodsAttributeId = goodsAttributeId;
    }

    public Object getIfPromotions() {
        return ifPromotions;
    }

    public void setIfPromotions(Object ifPromotions) {
        this.ifPromotions = ifPromotions;
    }

    public int getInventoryNumber() {
        return inventoryNumber;
    }

    public void setInventoryNumber(int inventoryNumber) {
        this.inventoryNumber = inventoryNumber;
    }

    public Object getSalesVolumes() {
        return salesVolumes;
    }

    public void setSalesVolumes(Object salesVolumes) {
        this.salesVolumes = salesVolumes;
    }

    public Object getIntegerId() {
        return integerId;
    }

    public void setIntegerId(Object integerId) {
        this.integerId = integerId;
    }

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public List<?> getOperations() {
        return operations;
    }

    public void setOperations(List<?> operations) {
        this.operations = operations;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's list.
     */
    public List<?> getAttributeList() {
        return attributeList;
    }

    /**
     * Stores the given reference without copying, so later changes by the caller show through
     * getAttributeList.
     */
    public void setAttributeList(List<?> attributeList) {
        this.attributeList = attributeList;
    }
}
