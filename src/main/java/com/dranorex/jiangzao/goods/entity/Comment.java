package com.dranorex.jiangzao.goods.entity;

/**
 * 商品评论，与店铺评论是同一个实体
 */
public class Comment extends com.dranorex.jiangzao.entity.Comment {
}
