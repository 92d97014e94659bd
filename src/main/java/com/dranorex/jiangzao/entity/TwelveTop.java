/*
 * Describes a title area made of two text parts, an image, two Boolean flags and one nested
 * TwelveBund, all stored through plain setters and read back unchanged.
 */
package com.dranorex.jiangzao.entity;

public class TwelveTop {
    /**
     * Both flags are boxed Booleans that start null, so callers testing them as booleans must set
     * them first or check for null.
     */
    private Boolean flagTitle; //判断是否有标题
    private Boolean flagAll;//判断是否全部捆绑
    private String titleLeft;//标题 左边大字部分
    private String titleRight;//标题 右边小字部分
    private String titleImage; //标题后边提示图
    private TwelveBund bund;//捆绑

    public Boolean getFlagAll() {
        return flagAll;
    }

    public void setFlagAll(Boolean flagAll) {
        this.flagAll = flagAll;
    }

    public Boolean getFlagTitle() {
        return flagTitle;
    }

    public void setFlagTitle(Boolean flagTitle) {
        this.flagTitle = flagTitle;
    }

    public String getTitleLeft() {
        return titleLeft;
    }

    public void setTitleLeft(String titleLeft) {
        this.titleLeft = titleLeft;
    }

    public String getTitleRight() {
        return titleRight;
    }

    public void setTitleRight(String titleRight) {
        this.titleRight = titleRight;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    /**
     * Returns the nested TwelveBund by reference, so changes to it also change this object's bund;
     * it is null until setBund runs.
     */
    public TwelveBund getBund() {
        return bund;
    }

    public void setBund(TwelveBund bund) {
        this.bund = bund;
    }
}
