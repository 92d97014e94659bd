/*
 * Describes one product source record: a detail link, a promotion price, a product id and an image
 * path at top level, plus a list of material image entries, one member record and one full product
 * record as nested beans. It holds data only, and every accessor reads or writes a single field
 * directly. Source and all three nested classes implement Serializable, so a whole instance can be
 * written with Java serialization as long as the values placed in its Object and List<?> fields
 * are serializable too.
 */
package com.dranorex.jiangzao.goods.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and older serialized copies then fail to read with
 * InvalidClassException.
 */
public class Source implements Serializable {
    /**
     * Stored as given; nothing here checks that it is non-null or a well-formed URL.
     */
    private String detailsUrl;
    /**
     * A primitive double, so an unset price reads as 0.0 rather than null, and a decimal price
     * such as 19.9 is stored as the nearest binary value, not exactly.
     */
    private double promotionPrice;
    /**
     * Independent of ecGoods.goodsId and of each material entry's goodsId; nothing here keeps them
     * equal.
     */
    private String goodsId;
    /**
     * Separate from ecGoods.defaultPath and from each material entry's imgPath; this class does
     * not pick one for display.
     */
    private String imgPath;

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    public double getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * Null until set, since no default list is created, so callers iterating it must check first.
     */
    private List<MaterialListBean> materialList;

    /**
     * getMember returns the same object the setter received, so edits made through it change this
     * Source.
     */
    private MemberBean member;

    /**
     * Null until set; the product record is held by reference like the member.
     */
    private EcGoodsBean ecGoods;

    /**
     * Returns the stored list itself, not a copy, so callers can change this Source's contents
     * through it.
     */
    public List<MaterialListBean> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<MaterialListBean> materialList) {
        this.materialList = materialList;
    }

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }

    public EcGoodsBean getEcGoods() {
        return ecGoods;
    }

    public void setEcGoods(EcGoodsBean ecGoods) {
        this.ecGoods = ecGoods;
    }

    /**
     * Static nested, so instances carry no hidden reference to an enclosing Source and can be
     * created and serialized on their own.
     */
    public static class MaterialListBean implements Serializable {
        /**
         * Declared as Object, so any value type fits; callers must check its runtime type before
         * casting.
         */
        private Object id;
        private String goodsId;
        private String goodsMaterialId;
        private String imgPath;
        /**
         * A primitive boolean, so it is false when never set.
         */
        private boolean ifDefault;
        private Object integerId;
        /**
         * The element type is left open, so callers can read elements only as Object and can add
         * nothing but null through this type.
         */
        private List<?> operations;

        public String getGoodsMaterialId() {
            return goodsMaterialId;
        }

        public void setGoodsMaterialId(String goodsMaterialId) {
            this.goodsMaterialId = goodsMaterialId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        /**
         * Follows the JavaBeans is prefix for boolean getters, so bean-aware tools see a property
         * named ifDefault.
         */
        public boolean isIfDefault() {
            return ifDefault;
        }

        public void setIfDefault(boolean ifDefault) {
            this.ifDefault = ifDefault;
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
    }

    /**
     * Static nested class holding one member account's profile, counters and flags; like the other
     * beans it has only direct field accessors.
     */
    public static class MemberBean implements Serializable {
        private String ecMemberId;
        /**
         * memberName is typed Object while nickName is a String, so the two need different
         * handling when shown as text.
         */
        private Object memberName;
        private String signature;
        private Object level;
        private String sex;
        private Object cardNumber;
        private String nickName;
        private String memberPhone;
        /**
         * birthday is a String and birthDate below is an Object; the class keeps both and converts
         * neither.
         */
        private String birthday;
        private Object cardId;
        /**
         * Times are plain strings with no parsing, so their format is whatever the setter was
         * given.
         */
        private String registerTime;
        private Object registerIp;
        private String loginTime;
        private Object loginIp;
        /**
         * int counters default to 0 when unset, so a missing count cannot be told apart from a
         * real zero here.
         */
        private int orderTotal;
        private int payOrderTotal;
        /**
         * A double total, 0.0 by default; consumptionAmount below is a separate Object field, and
         * nothing ties the two together.
         */
        private double consumptionTotal;
        private String lastConsumptionTime;
        private String sourceType;
        private Object wechatId;
        private String openId;
        private Object qqNumber;
        private Object webAccountNum;
        private String loginPassword;
        private Object memberBalance;
        private String headUrl;
        private String memberType;
        private String memberStatus;
        private Object beautysalonId;
        private Object referralCode;
        private Object selfBeautysalonId;
        private Object selfReferralCode;
        private String unionID;
        private Object birthDate;
        private Object consumptionAmount;
        private Object beautysalonName;
        /**
         * Also plain int counters with a 0 default; the class never updates them itself.
         */
        private int cartNum;
        private int likeNum;
        private int payAmountNum;
        /**
         * A primitive flag that stays false unless set to true.
         */
        private boolean ifLogout;
        private Object integerId;
        private Object id;
        /**
         * Same open List<?> shape as in MaterialListBean, with the same read-only-as-Object rule.
         */
        private List<?> operations;

        public String getEcMemberId() {
            return ecMemberId;
        }

        public void setEcMemberId(String ecMemberId) {
            this.ecMemberId = ecMemberId;
        }

        /**
         * Returns Object, so String.valueOf or a type check is needed before using it as text.
         */
        public Object getMemberName() {
            return memberName;
        }

        public void setMemberName(Object memberName) {
            this.memberName = memberName;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public Object getLevel() {
            return level;
        }

        public void setLevel(Object level) {
            this.level = level;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public Object getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(Object cardNumber) {
            this.cardNumber = cardNumber;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getMemberPhone() {
            return memberPhone;
        }

        public void setMemberPhone(String memberPhone) {
            this.memberPhone = memberPhone;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public Object getCardId() {
            return cardId;
        }

        public void setCardId(Object cardId) {
            this.cardId = cardId;
        }

        public String getRegisterTime() {
            return registerTime;
        }

        public void setRegisterTime(String registerTime) {
            this.registerTime = registerTime;
        }

        public Object getRegisterIp() {
            return registerIp;
        }

        public void setRegisterIp(Object registerIp) {
            this.registerIp = registerIp;
        }

        public String getLoginTime() {
            return loginTime;
        }

        public void setLoginTime(String loginTime) {
            this.loginTime = loginTime;
        }

        public Object getLoginIp() {
            return loginIp;
        }

        public void setLoginIp(Object loginIp) {
            this.loginIp = loginIp;
        }

        public int getOrderTotal() {
            return orderTotal;
        }

        public void setOrderTotal(int orderTotal) {
            this.orderTotal = orderTotal;
        }

        public int getPayOrderTotal() {
            return payOrderTotal;
        }

        public void setPayOrderTotal(int payOrderTotal) {
            this.payOrderTotal = payOrderTotal;
        }

        public double getConsumptionTotal() {
            return consumptionTotal;
        }

        public void setConsumptionTotal(double consumptionTotal) {
            this.consumptionTotal = consumptionTotal;
        }

        public String getLastConsumptionTime() {
            return lastConsumptionTime;
        }

        public void setLastConsumptionTime(String lastConsumptionTime) {
            this.lastConsumptionTime = lastConsumptionTime;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public Object getWechatId() {
            return wechatId;
        }

        public void setWechatId(Object wechatId) {
            this.wechatId = wechatId;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public Object getQqNumber() {
            return qqNumber;
        }

        public void setQqNumber(Object qqNumber) {
            this.qqNumber = qqNumber;
        }

        public Object getWebAccountNum() {
            return webAccountNum;
        }

        public void setWebAccountNum(Object webAccountNum) {
            this.webAccountNum = webAccountNum;
        }

        public String getLoginPassword() {
            return loginPassword;
        }

        public void setLoginPassword(String loginPassword) {
            this.loginPassword = loginPassword;
        }

        public Object getMemberBalance() {
            return memberBalance;
        }

        public void setMemberBalance(Object memberBalance) {
            this.memberBalance = memberBalance;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getMemberType() {
            return memberType;
        }

        public void setMemberType(String memberType) {
            this.memberType = memberType;
        }

        public String getMemberStatus() {
            return memberStatus;
        }

        public void setMemberStatus(String memberStatus) {
            this.memberStatus = memberStatus;
        }

        public Object getBeautysalonId() {
            return beautysalonId;
        }

        public void setBeautysalonId(Object beautysalonId) {
            this.beautysalonId = beautysalonId;
        }

        public Object getReferralCode() {
            return referralCode;
        }

        public void setReferralCode(Object referralCode) {
            this.referralCode = referralCode;
        }

        public Object getSelfBeautysalonId() {
            return selfBeautysalonId;
        }

        public void setSelfBeautysalonId(Object selfBeautysalonId) {
            this.selfBeautysalonId = selfBeautysalonId;
        }

        public Object getSelfReferralCode() {
            return selfReferralCode;
        }

        public void setSelfReferralCode(Object selfReferralCode) {
            this.selfReferralCode = selfReferralCode;
        }

        public String getUnionID() {
            return unionID;
        }

        public void setUnionID(String unionID) {
            this.unionID = unionID;
        }

        public Object getBirthDate() {
            return birthDate;
        }

        public void setBirthDate(Object birthDate) {
            this.birthDate = birthDate;
        }

        public Object getConsumptionAmount() {
            return consumptionAmount;
        }

        public void setConsumptionAmount(Object consumptionAmount) {
            this.consumptionAmount = consumptionAmount;
        }

        public Object getBeautysalonName() {
            return beautysalonName;
        }

        public void setBeautysalonName(Object beautysalonName) {
            this.beautysalonName = beautysalonName;
        }

        public int getCartNum() {
            return cartNum;
        }

        public void setCartNum(int cartNum) {
            this.cartNum = cartNum;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getPayAmountNum() {
            return payAmountNum;
        }

        public void setPayAmountNum(int payAmountNum) {
            this.payAmountNum = payAmountNum;
        }

        /**
         * The is prefix makes bean-aware tools see a boolean property named ifLogout.
         */
        public boolean isIfLogout() {
            return ifLogout;
        }

        public void setIfLogout(boolean ifLogout) {
            this.ifLogout = ifLogout;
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
    }

    /**
     * Static nested class with one product's catalog record: ids, names, counters, flags and audit
     * fields, each with a direct getter and setter.
     */
    public static class EcGoodsBean implements Serializable {
        /**
         * Unlike goodsId, id is typed Object, so the two identifiers need different handling.
         */
        private Object id;
        private String goodsId;
        private String goodsClassificationId;
        private String goodsBrandId;
        private String goodsName;
        private String goodsSecondaryName;
        private String defaultPath;
        private String defaultAttributeId;
        /**
         * Counts default to 0 when unset and are never changed by this class.
         */
        private int browseVolume;
        private int loveAmount;
        private int salesVolume;
        /**
         * goodDiscount and freight are typed Object, so any numeric use needs a type check and
         * cast first.
         */
        private Object goodDiscount;
        private Object freight;
        private String goodsStatus;
        /**
         * Boolean flags here are primitives and default to false; no code here links ifPromotion
         * to the top-level promotionPrice.
         */
        private boolean ifPromotion;
        private Object barcode;
        private String origin;
        /**
         * goodsIntro is an Object while goodsDetails is a String; neither is parsed.
         */
        private Object goodsIntro;
        private String goodsDetails;
        /**
         * creator is typed Object while editor is a String; the audit fields are stored exactly as
         * given.
         */
        private Object creator;
        private String createTime;
        private String editor;
        private String editTime;
        private boolean ifDel;
        private boolean ifMaterial;
        private String materialDetails;
        /**
         * A primitive double, 0.0 when unset; this class does not apply it to any price.
         */
        private double scale;
        private Object parentClassificationName;
        private Object brandName;
        private Object integerId;
        private List<?> operations;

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

        public String getGoodsSecondaryName() {
            return goodsSecondaryName;
        }

        public void setGoodsSecondaryName(String goodsSecondaryName) {
            this.goodsSecondaryName = goodsSecondaryName;
        }

        public String getDefaultPath() {
            return defaultPath;
        }

        public void setDefaultPath(String defaultPath) {
            this.defaultPath = defaultPath;
        }

        public String getDefaultAttributeId() {
            return defaultAttributeId;
        }

        public void setDefaultAttributeId(String defaultAttributeId) {
            this.defaultAttributeId = defaultAttributeId;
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

        public Object getGoodDiscount() {
            return goodDiscount;
        }

        public void setGoodDiscount(Object goodDiscount) {
            this.goodDiscount = goodDiscount;
        }

        public Object getFreight() {
            return freight;
        }

        public void setFreight(Object freight) {
            this.freight = freight;
        }

        public String getGoodsStatus() {
            return goodsStatus;
        }

        public void setGoodsStatus(String goodsStatus) {
            this.goodsStatus = goodsStatus;
        }

        /**
         * The is prefix makes bean-aware tools see a boolean property named ifPromotion.
         */
        public boolean isIfPromotion() {
            return ifPromotion;
        }

        public void setIfPromotion(boolean ifPromotion) {
            this.ifPromotion = ifPromotion;
        }

        public Object getBarcode() {
            return barcode;
        }

        public void setBarcode(Object barcode) {
            this.barcode = barcode;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public Object getGoodsIntro() {
            return goodsIntro;
        }

        public void setGoodsIntro(Object goodsIntro) {
            this.goodsIntro = goodsIntro;
        }

        public String getGoodsDetails() {
            return goodsDetails;
        }

        public void setGoodsDetails(String goodsDetails) {
            this.goodsDetails = goodsDetails;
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

        public String getEditor() {
            return editor;
        }

        public void setEditor(String editor) {
            this.editor = editor;
        }

        public String getEditTime() {
            return editTime;
        }

        public void setEditTime(String editTime) {
            this.editTime = editTime;
        }

        /**
         * Only reports the stored flag; this class hides or filters nothing based on it.
         */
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

        public String getMaterialDetails() {
            return materialDetails;
        }

        public void setMaterialDetails(String materialDetails) {
            this.materialDetails = materialDetails;
        }

        /**
         * Returns the raw stored value with no rounding or range check.
         */
        public double getScale() {
            return scale;
        }

        public void setScale(double scale) {
            this.scale = scale;
        }

        public Object getParentClassificationName() {
            return parentClassificationName;
        }

        public void setParentClassificationName(Object parentClassificationName) {
            this.parentClassificationName = parentClassificationName;
        }

        public Object getBrandName() {
            return brandName;
        }

        public void setBrandName(Object brandName) {
            this.brandName = brandName;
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

        /**
         * Returns the stored list reference, which is null when never set.
         */
        public List<?> getOperations() {
            return operations;
        }

        public void setOperations(List<?> operations) {
            this.operations = operations;
        }
    }
}
