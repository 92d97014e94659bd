/*
 * Holds one bundled item's image, two ids and a Boolean flag, each set and read through plain
 * accessors with no checks.
 */
package com.dranorex.jiangzao.entity;

public class TwelveBund {
    /**
     * flagGoods is a boxed Boolean, so it reads null until set and throws NullPointerException if
     * unboxed then.
     */
    private Boolean flagGoods;
    private String image;//商品图片
    private String depositExpandId;
    private String goodsId;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Boolean getFlagGoods() {
        return flagGoods;
    }

    public void setFlagGoods(Boolean flagGoods) {
        this.flagGoods = flagGoods;
    }

    public String getDepositExpandId() {
        return depositExpandId;
    }

    public void setDepositExpandId(String depositExpandId) {
        this.depositExpandId = depositExpandId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
