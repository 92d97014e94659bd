/*
 * Describes one goods item together with its list of attribute variants, as plain fields behind
 * getters and setters that do no validation or conversion. Gift and its nested AttributeListBean
 * both implement Serializable, so a Gift with a filled attributeList can be written with Java
 * object serialization. This holds only if the elements of each operations list are serializable
 * too. Prices, volumes and counts are kept as strings, while only flags and the nested inventory
 * and sort values use primitive types.
 */
package com.dranorex.jiangzao.entity;

import java.io.Serializable;
import java.util.List;

public class Gift implements Serializable {

    /**
     * Time values are kept as strings exactly as set; nothing here parses or orders them.
     */
    private String createTime;
    private String goodsId;
    /**
     * Primitive boolean, so it reads false until set and cannot represent a missing value.
     */
    private boolean ifDel;
    private String brandName;
    /**
     * Counts such as this, loveAmount and browseVolume are strings; a caller that needs arithmetic
     * must parse them and handle null or non-numeric text itself.
     */
    private String salesVolume;
    private String creator;
    private String id;
    private String goodsBrandId;
    private String goodsClassificationId;
    private String editTime;
    private String goodsStatus;
    private String loveAmount;
    private String browseVolume;
    private String barcode;
    private String integerId;
    private String defaultPath;
    /**
     * Only a flag; this class does not tie it to promotionPrice, so a caller decides from both
     * values which price applies.
     */
    private boolean ifPromotion;
    /**
     * Kept as a string, so comparing two prices with compareTo orders them as text: "9.00" sorts
     * after "10.00" because '9' is greater than '1'.
     */
    private String promotionPrice;
    private String classificationName;
    private String goodDiscount;
    private String goodsAttributeValue;
    private String goodsAttributeId;
    private String goodsSecondaryName;
    private String attributePrice;
    private String goodsName;
    /**
     * Null until setAttributeList is called; there is no empty default, so loops over
     * getAttributeList need a null check.
     */
    private List<AttributeListBean> attributeList;
    /**
     * Element type is left open, so the list can hold any objects and reading them needs casts.
     */
    private List<?> operations;
    /**
     * Its accessors are isState() and setState(boolean), so by bean naming rules the property is
     * "state" while the field is "isState"; keep both names in mind when renaming either.
     */
    private boolean isState;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public boolean isIfDel() {
        return ifDel;
    }

    public void setIfDel(boolean ifDel) {
        this.ifDel = ifDel;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsBrandId() {
        return goodsBrandId;
    }

    public void setGoodsBrandId(String goodsBrandId) {
        this.goodsBrandId = goodsBrandId;
    }

    public String getGoodsClassificationId() {
        return goodsClassificationId;
    }

    public void setGoodsClassificationId(String goodsClassificationId) {
        this.goodsClassificationId = goodsClassificationId;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getLoveAmount() {
        return loveAmount;
    }

    public void setLoveAmount(String loveAmount) {
        this.loveAmount = loveAmount;
    }

    public String getBrowseVolume() {
        return browseVolume;
    }

    public void setBrowseVolume(String browseVolume) {
        this.browseVolume = browseVolume;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getIntegerId() {
        return integerId;
    }

    public void setIntegerId(String integerId) {
        this.integerId = integerId;
    }

    public String getDefaultPath() {
        return defaultPath;
    }

    public void setDefaultPath(String defaultPath) {
        this.defaultPath = defaultPath;
    }

    public boolean isIfPromotion() {
        return ifPromotion;
    }

    public void setIfPromotion(boolean ifPromotion) {
        this.ifPromotion = ifPromotion;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public void setClassificationName(String classificationName) {
        this.classificationName = classificationName;
    }

    public String getGoodDiscount() {
        return goodDiscount;
    }

    public void setGoodDiscount(String goodDiscount) {
        this.goodDiscount = goodDiscount;
    }

    public String getGoodsAttributeValue() {
        return goodsAttributeValue;
    }

    public void setGoodsAttributeValue(String goodsAttributeValue) {
        this.goodsAttributeValue = goodsAttributeValue;
    }

    public String getGoodsAttributeId() {
        return goodsAttributeId;
    }

    public void setGoodsAttributeId(String goodsAttributeId) {
        this.goodsAttributeId = goodsAttributeId;
    }

    public String getGoodsSecondaryName() {
        return goodsSecondaryName;
    }

    public void setGoodsSecondaryName(String goodsSecondaryName) {
        this.goodsSecondaryName = goodsSecondaryName;
    }

    public String getAttributePrice() {
        return attributePrice;
    }

    public void setAttributePrice(String attributePrice) {
        this.attributePrice = attributePrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * Returns the stored list itself, not a copy; adding to or removing from the result changes
     * this Gift.
     */
    public List<AttributeListBean> getAttributeList() {
        return attributeList;
    }

    /**
     * Stores the given reference as is, so later changes the caller makes to that list are visible
     * through this Gift; null is accepted.
     */
    public void setAttributeList(List<AttributeListBean> attributeList) {
        this.attributeList = attributeList;
    }

    public List<?> getOperations() {
        return operations;
    }

    public void setOperations(List<?> operations) {
        this.operations = operations;
    }

    public boolean isState() {
        return isState;
    }

    public void setState(boolean state) {
        isState = state;
    }

    /**
     * One attribute variant with its own price strings, picture path and stock count. It must stay
     * Serializable because a Gift holds these in attributeList, and a non-serializable element
     * would make writing the Gift throw NotSerializableException.
     */
    public static class AttributeListBean implements Serializable {

        private String attributePrice;
        private String goodsId;
        /**
         * Like giveIntegral, held as a string and never parsed here.
         */
        private String exchange;
        private String giveIntegral;
        private String goodsAttributeName;
        private String goodsAttributeValue;
        /**
         * Primitive flag, false until set; nothing in this class ensures that only one variant in
         * a list has it set.
         */
        private boolean ifDefault;
        private String id;
        private String integerId;
        /**
         * Primitive int, so an unset stock count reads 0 and cannot be told apart from a real
         * zero.
         */
        private int inventoryNumber;
        private String picturePath;
        private String goodsAttributeId;
        private String promotionPrice;
        /**
         * Primitive int defaulting to 0; this class does not sort anything by it, so any ordering
         * of attributeList is up to the caller.
         */
        private int sort;
        private String remark;
        private List<?> operations;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }


        public String getGiveIntegral() {
            return giveIntegral;
        }

        public void setGiveIntegral(String giveIntegral) {
            this.giveIntegral = giveIntegral;
        }

        public String getIntegerId() {
            return integerId;
        }

        public void setIntegerId(String integerId) {
            this.integerId = integerId;
        }

        public int getInventoryNumber() {
            return inventoryNumber;
        }

        /**
         * Accepts any int, negatives included; there is no range check here.
         */
        public void setInventoryNumber(int inventoryNumber) {
            this.inventoryNumber = inventoryNumber;
        }

        public String getGoodsAttributeId() {
            return goodsAttributeId;
        }

        public void setGoodsAttributeId(String goodsAttributeId) {
            this.goodsAttributeId = goodsAttributeId;
        }

        public String getPromotionPrice() {
            return promotionPrice;
        }

        public void setPromotionPrice(String promotionPrice) {
            this.promotionPrice = promotionPrice;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPicturePath() {
            return picturePath;
        }

        public void setPicturePath(String picturePath) {
            this.picturePath = picturePath;
        }

        public String getGoodsAttributeName() {
            return goodsAttributeName;
        }

        public void setGoodsAttributeName(String goodsAttributeName) {
            this.goodsAttributeName = goodsAttributeName;
        }

        public String getGoodsAttributeValue() {
            return goodsAttributeValue;
        }

        public void setGoodsAttributeValue(String goodsAttributeValue) {
            this.goodsAttributeValue = goodsAttributeValue;
        }

        public boolean isIfDefault() {
            return ifDefault;
        }

        public void setIfDefault(boolean ifDefault) {
            this.ifDefault = ifDefault;
        }

        public String getAttributePrice() {
            return attributePrice;
        }

        public void setAttributePrice(String attributePrice) {
            this.attributePrice = attributePrice;
        }

        public String getExchange() {
            return exchange;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public List<?> getOperations() {
            return operations;
        }

        public void setOperations(List<?> operations) {
            this.operations = operations;
        }
    }
}
