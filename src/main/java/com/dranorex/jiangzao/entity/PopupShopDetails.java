/*
 * Six strings for one option, including attributePrice and promotionPrice, the same names as the
 * JSON keys MyCollectActivity reads; GStandar keeps a list of these objects.
 */
package com.dranorex.jiangzao.entity;

public class PopupShopDetails {
    private String id;
    private String text;
    private String image;
    /**
     * Both prices are held as text exactly as set; no comparison or conversion between them
     * happens in this class.
     */
    private String attributePrice;
    private String promotionPrice;
    private String flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAttributePrice() {
        return attributePrice;
    }

    public void setAttributePrice(String attributePrice) {
        this.attributePrice = attributePrice;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
