/*
 * Callbacks for a row click, given its view and position, and a delete click, given a position.
 */
package com.dranorex.jiangzao.common.shopcardelete;

import android.view.View;

public interface OnItemClickListener {  

    void onItemClick(View view, int postion);  

    void onDeleteClick(int postion);  
}
