package com.dranorex.jiangzao.entity;

/**
 * A goods item of a home row without a title: the herald item's fields.
 */
public class HomePageNoTitleItemchild extends HomePageHerald {
}
