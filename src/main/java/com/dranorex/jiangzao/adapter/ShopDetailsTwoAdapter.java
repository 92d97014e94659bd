/*
 * Declares an empty class with no fields or methods.
 */
package com.dranorex.jiangzao.adapter;

public class ShopDetailsTwoAdapter {
}
