/*
 * Describes one goods entry with display fields such as names, prices, picture path and element
 * URL, plus a list of LabelListBean labels. All values are plain fields behind getters and setters
 * with no checks. Numbers and prices are strings, and several fields are typed as Object, so their
 * concrete type depends only on whatever is set. labelList and operations have no default, so both
 * read null until set.
 */
package com.dranorex.jiangzao.entity;

import java.util.List;

/**
 * 商品
 */

public class GoodsBean {

    /**
     * Object-typed, as are videoPath, integerId and ifHead; reading any of them needs an
     * instanceof check or cast, and each is null until set.
     */
    private Object id;
    private String weight;
    private String remark;
    private Object videoPath;
    private String foreignId;
    private Object integerId;
    private String columnElementId;
    /**
     * Price kept as text; ifPromotion is a separate flag, and nothing here picks between this and
     * attributePrice.
     */
    private String promotionPrice;
    /**
     * An Object, not a boolean, so Boolean.TRUE.equals(getIfHead()) is false for a stored String
     * "true"; callers must check the runtime type.
     */
    private Object ifHead;
    private String goodsName;
    private String attributePrice;
    /**
     * URL kept as a plain string, neither parsed nor checked.
     */
    private String elementUrl;
    private String goodsSecondaryName;
    private String columnElementName;
    private String goodsAttributeValue;
    private String picturePath;
    /**
     * Primitive flag, false until set; it is the only boolean field in this class.
     */
    private boolean ifPromotion;
    /**
     * Null until setLabelList is called; there is no empty default, unlike the goods list in
     * GiftCarBean.
     */
    private List<LabelListBean> labelList;
    private List<?> operations;

    public String getElementUrl() {
        return elementUrl;
    }

    public void setElementUrl(String elementUrl) {
        this.elementUrl = elementUrl;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Object getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(Object videoPath) {
        this.videoPath = videoPath;
    }

    public String getForeignId() {
        return foreignId;
    }

    public void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }

    public Object getIntegerId() {
        return integerId;
    }

    public void setIntegerId(Object integerId) {
        this.integerId = integerId;
    }

    public String getColumnElementId() {
        return columnElementId;
    }

    public void setColumnElementId(String columnElementId) {
        this.columnElementId = columnElementId;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    /**
     * Returns whatever Object was stored, or null if it was never set.
     */
    public Object getIfHead() {
        return ifHead;
    }

    public void setIfHead(Object ifHead) {
        this.ifHead = ifHead;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getColumnElementName() {
        return columnElementName;
    }

    public void setColumnElementName(String columnElementName) {
        this.columnElementName = columnElementName;
    }

    public String getGoodsAttributeValue() {
        return goodsAttributeValue;
    }

    public void setGoodsAttributeValue(String goodsAttributeValue) {
        this.goodsAttributeValue = goodsAttributeValue;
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
     * Returns the stored list itself, so changes made through the result affect this bean.
     */
    public List<LabelListBean> getLabelList() {
        return labelList;
    }

    /**
     * Keeps the caller's list reference; passing null is allowed.
     */
    public void setLabelList(List<LabelListBean> labelList) {
        this.labelList = labelList;
    }

    public List<?> getOperations() {
        return operations;
    }

    public void setOperations(List<?> operations) {
        this.operations = operations;
    }

    public boolean isIfPromotion() {
        return ifPromotion;
    }

    public void setIfPromotion(boolean ifPromotion) {
        this.ifPromotion = ifPromotion;
    }

    /**
     * One label held in a GoodsBean's labelList; names and colour are strings, while creator,
     * editor, sort, labelType, id and integerId are Objects that are null until set.
     */
    public static class LabelListBean {

        private String labelName;
        private String labelId;
        private Object creator;
        private String createTime;
        private Object editor;
        /**
         * Time value held as text, like createTime.
         */
        private String lastEditTime;
        /**
         * An Object here, so ordering labels by it needs a cast to a comparable type first;
         * nothing in this class sorts labels.
         */
        private Object sort;
        /**
         * Colour kept as a string exactly as set; nothing here parses or validates it.
         */
        private String labelColour;
        private Object labelType;
        private Object id;
        private String commonId;
        private Object integerId;
        /**
         * Wildcard list, null until set.
         */
        private List<?> operations;

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public Object getEditor() {
            return editor;
        }

        public void setEditor(Object editor) {
            this.editor = editor;
        }

        public String getLastEditTime() {
            return lastEditTime;
        }

        public void setLastEditTime(String lastEditTime) {
            this.lastEditTime = lastEditTime;
        }

        public Object getSort() {
            return sort;
        }

        public void setSort(Object sort) {
            this.sort = sort;
        }

        public String getLabelColour() {
            return labelColour;
        }

        public void setLabelColour(String labelColour) {
            this.labelColour = labelColour;
        }

        public Object getLabelType() {
            return labelType;
        }

        public void setLabelType(Object labelType) {
            this.labelType = labelType;
        }

        public String getCommonId() {
            return commonId;
        }

        public void setCommonId(String commonId) {
            this.commonId = commonId;
        }

        public Object getIntegerId() {
            return integerId;
        }

        public void setIntegerId(Object integerId) {
            this.integerId = integerId;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public String getLabelId() {
            return labelId;
        }

        public void setLabelId(String labelId) {
            this.labelId = labelId;
        }

        public Object getCreator() {
            return creator;
        }

        public void setCreator(Object creator) {
            this.creator = creator;
        }

        public List<?> getOperations() {
            return operations;
        }

        public void setOperations(List<?> operations) {
            this.operations = operations;
        }
    }
}
