/*
 * Groups the goods in a cart with two promotion records, each paired with its own show flag, plus
 * an amount string, all as plain fields behind getters and setters. goodsList starts as an empty
 * ArrayList, so getGoodsList returns a usable list until setGoodsList replaces it, possibly with
 * null. MinPromotionBean and MaxPromotionBean declare the same fields but are separate types, each
 * with its own nested name-and-desc type, so a value of one cannot be assigned to the other. None
 * of these classes implements Serializable, unlike the Gift objects kept in goodsList, so a
 * GiftCarBean cannot go through Java serialization as a whole.
 */
package com.dranorex.jiangzao.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车实体类
 */

public class GiftCarBean {

    /**
     * Primitive flag, false until set; it is kept apart from minPromotion, so it can be true while
     * minPromotion is still null and callers must check both.
     */
    private boolean showMin;
    /**
     * Null until set; getMinPromotion returns exactly what was stored.
     */
    private MinPromotionBean minPromotion;
    /**
     * Same pattern as showMin, paired with maxPromotion.
     */
    private boolean showMax;
    private MaxPromotionBean maxPromotion;
    /**
     * Amount as text, not computed from goodsList or either promotion; whatever was last set is
     * returned.
     */
    private String minMaxAmount;
    /**
     * Initialised here so a new cart's list is empty rather than null, which lets
     * getGoodsList().add(...) work right after construction.
     */
    private List<Gift> goodsList = new ArrayList<>();

    public boolean isShowMin() {
        return showMin;
    }

    public void setShowMin(boolean showMin) {
        this.showMin = showMin;
    }

    public MinPromotionBean getMinPromotion() {
        return minPromotion;
    }

    public void setMinPromotion(MinPromotionBean minPromotion) {
        this.minPromotion = minPromotion;
    }

    public boolean isShowMax() {
        return showMax;
    }

    public void setShowMax(boolean showMax) {
        this.showMax = showMax;
    }

    public MaxPromotionBean getMaxPromotion() {
        return maxPromotion;
    }

    public void setMaxPromotion(MaxPromotionBean maxPromotion) {
        this.maxPromotion = maxPromotion;
    }

    public String getMinMaxAmount() {
        return minMaxAmount;
    }

    public void setMinMaxAmount(String minMaxAmount) {
        this.minMaxAmount = minMaxAmount;
    }

    /**
     * Returns the live list, so adding or removing items through the result changes the cart
     * itself.
     */
    public List<Gift> getGoodsList() {
        return goodsList;
    }

    /**
     * Replaces the list reference; passing null undoes the empty default from the field
     * initialiser.
     */
    public void setGoodsList(List<Gift> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * One promotion record; every field is written only through its own setter, and no value is
     * checked against another.
     */
    public static class MinPromotionBean {

        /**
         * Null until set; reading its name needs a null check first.
         */
        private PromotionTypeBean promotionType;
        /**
         * Typed as Object, as are integerId, remarks, id and takeNumber, so the value's real type
         * is only known at run time and reading it needs an instanceof check or cast.
         */
        private Object backgroundColor;
        private Object integerId;
        private Object remarks;
        /**
         * Threshold held as text; comparing it with a cart total means parsing it first, since a
         * string compare puts "100" before "20".
         */
        private String minConsume;
        /**
         * Start and end times are strings, and nothing here checks that startTime comes before
         * endTime.
         */
        private String endTime;
        private String creator;
        private Object id;
        private String startTime;
        private String promotionId;
        private String editor;
        private String promotionName;
        /**
         * Status as free text; no set of allowed values is enforced.
         */
        private String promotionStatus;
        private String createTime;
        private String editTime;
        private Object takeNumber;
        /**
         * Also text; nothing here relates it to minConsume.
         */
        private String faceValue;
        /**
         * Primitive int, 0 until set, unlike the Object-typed takeNumber, which is null until set.
         */
        private int generateNumber;
        /**
         * Wildcard list, null until set; its elements need casts to be used.
         */
        private List<?> operations;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPromotionStatus() {
            return promotionStatus;
        }

        public void setPromotionStatus(String promotionStatus) {
            this.promotionStatus = promotionStatus;
        }


        public PromotionTypeBean getPromotionType() {
            return promotionType;
        }

        public void setPromotionType(PromotionTypeBean promotionType) {
            this.promotionType = promotionType;
        }

        public Object getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(Object backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public Object getIntegerId() {
            return integerId;
        }

        public void setIntegerId(Object integerId) {
            this.integerId = integerId;
        }

        public Object getRemarks() {
            return remarks;
        }

        public void setRemarks(Object remarks) {
            this.remarks = remarks;
        }

        public String getMinConsume() {
            return minConsume;
        }

        public void setMinConsume(String minConsume) {
            this.minConsume = minConsume;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(String promotionId) {
            this.promotionId = promotionId;
        }

        public String getEditor() {
            return editor;
        }

        public void setEditor(String editor) {
            this.editor = editor;
        }

        public String getPromotionName() {
            return promotionName;
        }

        public void setPromotionName(String promotionName) {
            this.promotionName = promotionName;
        }

        public String getEditTime() {
            return editTime;
        }

        public void setEditTime(String editTime) {
            this.editTime = editTime;
        }

        public Object getTakeNumber() {
            return takeNumber;
        }

        public void setTakeNumber(Object takeNumber) {
            this.takeNumber = takeNumber;
        }

        public String getFaceValue() {
            return faceValue;
        }

        public void setFaceValue(String faceValue) {
            this.faceValue = faceValue;
        }

        public int getGenerateNumber() {
            return generateNumber;
        }

        public void setGenerateNumber(int generateNumber) {
            this.generateNumber = generateNumber;
        }

        public List<?> getOperations() {
            return operations;
        }

        public void setOperations(List<?> operations) {
            this.operations = operations;
        }

        /**
         * Holds a name and desc pair for the promotion type; it has the same shape as
         * PromotionTypeBeanX but is a different class.
         */
        public static class PromotionTypeBean {

            private String name;
            private String desc;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }

    /**
     * Field-for-field twin of MinPromotionBean; because the types differ, code that handles both
     * must be written for each or copy values across field by field.
     */
    public static class MaxPromotionBean {

        /**
         * Uses PromotionTypeBeanX, not MinPromotionBean.PromotionTypeBean, so a promotion type
         * read from one record cannot be set on the other without copying name and desc.
         */
        private PromotionTypeBeanX promotionType;
        private Object backgroundColor;
        private Object integerId;
        private Object remarks;
        /**
         * Same text-held threshold as in MinPromotionBean; parse it before comparing with amounts.
         */
        private String minConsume;
        private String endTime;
        private String creator;
        private Object id;
        private String startTime;
        private String promotionId;
        private String editor;
        private String promotionName;
        private String createTime;
        private String editTime;
        private String promotionStatus;
        /**
         * Object-typed and null until set, like the other Object fields in this class.
         */
        private Object takeNumber;
        private String faceValue;
        /**
         * Primitive int, 0 until set.
         */
        private int generateNumber;
        private List<?> operations;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPromotionStatus() {
            return promotionStatus;
        }

        public void setPromotionStatus(String promotionStatus) {
            this.promotionStatus = promotionStatus;
        }

        public PromotionTypeBeanX getPromotionType() {
            return promotionType;
        }

        public void setPromotionType(PromotionTypeBeanX promotionType) {
            this.promotionType = promotionType;
        }

        public Object getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(Object backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public Object getIntegerId() {
            return integerId;
        }

        public void setIntegerId(Object integerId) {
            this.integerId = integerId;
        }

        public Object getRemarks() {
            return remarks;
        }

        public void setRemarks(Object remarks) {
            this.remarks = remarks;
        }

        public String getMinConsume() {
            return minConsume;
        }

        public void setMinConsume(String minConsume) {
            this.minConsume = minConsume;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(String promotionId) {
            this.promotionId = promotionId;
        }

        public String getEditor() {
            return editor;
        }

        public void setEditor(String editor) {
            this.editor = editor;
        }

        public String getPromotionName() {
            return promotionName;
        }

        public void setPromotionName(String promotionName) {
            this.promotionName = promotionName;
        }

        public String getEditTime() {
            return editTime;
        }

        public void setEditTime(String editTime) {
            this.editTime = editTime;
        }

        public Object getTakeNumber() {
            return takeNumber;
        }

        public void setTakeNumber(Object takeNumber) {
            this.takeNumber = takeNumber;
        }

        public String getFaceValue() {
            return faceValue;
        }

        public void setFaceValue(String faceValue) {
            this.faceValue = faceValue;
        }

        public int getGenerateNumber() {
            return generateNumber;
        }

        public void setGenerateNumber(int generateNumber) {
            this.generateNumber = generateNumber;
        }

        public List<?> getOperations() {
            return operations;
        }

        public void setOperations(List<?> operations) {
            this.operations = operations;
        }

        /**
         * A separate class from PromotionTypeBean despite holding the same two strings; the two
         * are not interchangeable at compile time.
         */
        public static class PromotionTypeBeanX {

            private String name;
            private String desc;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }
}
