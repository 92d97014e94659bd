/*
 * Static string helpers for formatting money and for picking label colours at random without
 * repeats.
 */
package com.dranorex.jiangzao.common.utils;

import com.dranorex.jiangzao.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

/**
 * 字符串工具
 */
public class BMStrUtil {

    public static boolean isEmpty(String str) {
        // Text made only of whitespace counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 金额保留两位小数，空串原样返回
     */
    public static String getFormatStr(String money) {
        if (isEmpty(money)) {
            return "";
        }
        // BigDecimal rounds the exact decimal text half up: "12.345" gives "12.35" and "5" gives
        // "5.00". Text that is not a number throws NumberFormatException.
        return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String getFormatDouble(double money) {
        // Uses DecimalFormat's default rounding, which is half-even, unlike the half-up rounding
        // in getFormatStr.
        return new DecimalFormat("0.00").format(money);
    }

    /**
     * 标签背景颜色(颜色资源ID)
     */
    public static ArrayList<Integer> getLableColor() {
        // The order fixes which colour each index from getRandom stands for.
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.color.lable_red);
        list.add(R.color.lable_orange);
        list.add(R.color.lable_green);
        list.add(R.color.lable_blue);
        list.add(R.color.lable_purple);
        return list;
    }

    /**
     * 随机一个还没用过的颜色下标
     */
    public static int getRandom(HashSet<Integer> used) {
        // The returned index is not added to used; the caller records it. Once all five indexes
        // are in used, the set is cleared and the cycle starts again.
        int size = getLableColor().size();
        if (used.size() >= size) {
            used.clear();
        }
        Random random = new Random();
        int value = random.nextInt(size);
        while (used.contains(value)) {
            value = random.nextInt(size);
        }
        return value;
    }
}
