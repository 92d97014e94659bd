/*
 * Declares no fields or methods, so its instances carry no data beyond their type.
 */
package com.dranorex.jiangzao.entity;

public class HomePageFragmentHead {
}
