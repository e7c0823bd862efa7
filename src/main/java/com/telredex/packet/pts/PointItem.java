/*
 * Serializable product entry: ids, name, place, price and payment method as strings, an in-memory
 * Bitmap image, and a flag for whether a phone number is needed.
 */
package com.telredex.packet.pts;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 포인트샵 상품 리스트 item
 */
public class PointItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String category_id;
	public String idx;
	public String goods_id;
	public String goods_nm;
	public String sales_place;
	public String goods_price;
	public String pay_method;
	public Bitmap goods_img;
	public String type_id;
	
	public boolean needPhoneNumber;
}
