/*
 * Reads a drawable XML document with a pull parser and keeps a few numbers and colors from it. The
 * whole parse runs in the constructor, which reads every event until END_DOCUMENT and acts only on
 * start tags whose names it knows. After construction the getters return fixed results. Nesting is
 * not tracked, so a later stroke, corners, gradient or shape tag overwrites values from an earlier
 * one. Padding attributes are instead reduced to the largest side. Anything absent keeps its
 * default of 0, or null for type. Numbers go through Double.valueOf, so text that is not a number
 * throws NumberFormatException out of the constructor.
 */
package com.zallalin.OpQ2keyboard;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class XmlDrawableParser {

	/**
	 * Tag and attribute names are matched exactly and case-sensitively with equals.
	 */
	private static final String TAG_LAYER_LIST = "layer-list";

	private static final String TAG_ITEM = "item";
	private static final String ATT_LEFT = "left";
	private static final String ATT_RIGHT = "right";
	private static final String ATT_TOP = "top";
	private static final String ATT_BOTTOM = "bottom";

	private static final String TAG_SHAPE = "shape";
	/**
	 * The same text as TAG_SHAPE, but it is matched against attribute names of the shape tag.
	 */
	private static final String ATT_SHAPE = "shape"; // attribute name:
														// rectangle...

	private static final String TAG_PADDING = "padding";

	private static final String TAG_STROKE = "stroke";
	private static final String ATT_COLOR = "color";
	private static final String ATT_WIDTH = "width";

	private static final String TAG_CORNERS = "corners";
	private static final String ATT_RADIUS = "radius";

	private static final String TAG_GRADIENT = "gradient";
	private static final String ATT_STARTCOLOR = "startColor";
	private static final String ATT_ENDCOLOR = "endColor";
	private static final String ATT_ANGLE = "angle";

	/* parsed data */
	private double mPadding = 0; // From item
	/**
	 * The shape tag's shape attribute as written; null if no shape tag carries it.
	 */
	String type; // From shape
	/**
	 * The largest side of any padding tag; it starts at 0, so negative values never lower it.
	 */
	private double mShapePadding = 0; // From shape, padding
	private int mStrokeColor = 0; // From shape, stroke
	private double mStrokeWidth = 0; // From shape, stroke
	private double mCornersRadius = 0; // From shape, radius
	private int mGradientStartColor = 0; // From shape, gradient, start
	private int mGradientEndColor = 0; // From shape, gradient, end

	/* constructor */
	XmlDrawableParser(XmlPullParser xpp) throws NumberFormatException, XmlPullParserException, IOException {
		// Runs until END_DOCUMENT; parser errors and number errors leave the constructor through
		// its throws clause.
		while (true) {
			int eventType = xpp.next();

			if (eventType == XmlPullParser.END_DOCUMENT)
				break;

			// Text, end tags and other events are skipped; only the attributes of start tags are
			// read.
			if (eventType == XmlPullParser.START_TAG) {
				String tag_name = xpp.getName();

				// layer-list is matched so it falls into no other branch; it holds nothing to
				// read.
				if (tag_name.equals(TAG_LAYER_LIST)) {
					// do nothing
				} else if (tag_name.equals(TAG_ITEM)) {
					int count = xpp.getAttributeCount();
					for (int i = 0; count > i; i++) {
						String name = xpp.getAttributeName(i), value = xpp.getAttributeValue(i);

						if (name.equals(ATT_LEFT)) {
							// Keeps the largest of the four sides over all item tags. Example:
							// item left="2" top="5", then item right="3", gives mPadding = max(0,
							// 2, 5, 3) = 5.
							mPadding = Math.max(mPadding, Double.valueOf(value));
						} else if (name.equals(ATT_RIGHT)) {
							mPadding = Math.max(mPadding, Double.valueOf(value));
						} else if (name.equals(ATT_TOP)) {
							mPadding = Math.max(mPadding, Double.valueOf(value));
						} else if (name.equals(ATT_BOTTOM)) {
							mPadding = Math.max(mPadding, Double.valueOf(value));
						}
					}
				} else if (tag_name.equals(TAG_SHAPE)) {
					int count = xpp.getAttributeCount();
					for (int i = 0; count > i; i++) {
						String name = xpp.getAttributeName(i), value = xpp.getAttributeValue(i);

						if (name.equals(ATT_SHAPE)) {
							// If more than one shape tag is present, the last one read wins.
							type = value;
						}
					}
				} else if (tag_name.equals(TAG_PADDING)) {
					int count = xpp.getAttributeCount();
					for (int i = 0; count > i; i++) {
						String name = xpp.getAttributeName(i), value = xpp.getAttributeValue(i);

						if (name.equals(ATT_LEFT)) {
							// Kept apart from mPadding, so item offsets and shape padding can be
							// read separately.
							mShapePadding = Math.max(mShapePadding, Double.valueOf(value));
						} else if (name.equals(ATT_RIGHT)) {
							mShapePadding = Math.max(mShapePadding, Double.valueOf(value));
						} else if (name.equals(ATT_TOP)) {
							mShapePadding = Math.max(mShapePadding, Double.valueOf(value));
						} else if (name.equals(ATT_BOTTOM)) {
							mShapePadding = Math.max(mShapePadding, Double.valueOf(value));
						}
					}
				} else if (tag_name.equals(TAG_STROKE)) {
					int count = xpp.getAttributeCount();
					for (int i = 0; count > i; i++) {
						String name = xpp.getAttributeName(i), value = xpp.getAttributeValue(i);

						if (name.equals(ATT_COLOR)) {
							// The color text is converted by DrawableTool.convertToColorInt; a
							// later stroke tag overwrites this.
							mStrokeColor = DrawableTool.convertToColorInt(value);
						} else if (name.equals(ATT_WIDTH)) {
							mStrokeWidth = Double.valueOf(value);
						}
					}
				} else if (tag_name.equals(TAG_CORNERS)) {
					int count = xpp.getAttributeCount();
					for (int i = 0; count > i; i++) {
						String name = xpp.getAttributeName(i), value = xpp.getAttributeValue(i);

						if (name.equals(ATT_RADIUS)) {
							// Only a single radius attribute is read; a later corners tag replaces
							// it.
							mCornersRadius = Double.valueOf(value);
						}
					}
				} else if (tag_name.equals(TAG_GRADIENT)) {
					int count = xpp.getAttributeCount();
					for (int i = 0; count > i; i++) {
						String name = xpp.getAttributeName(i), value = xpp.getAttributeValue(i);

						// The angle is matched but not kept, so nothing about gradient direction
						// comes out of the parser.
						if (name.equals(ATT_ANGLE)) {
							// do nothing
						} else if (name.equals(ATT_STARTCOLOR)) {
							mGradientStartColor = DrawableTool.convertToColorInt(value);
						} else if (name.equals(ATT_ENDCOLOR)) {
							mGradientEndColor = DrawableTool.convertToColorInt(value);
						}
					}
				}
			}
		}
	}

	/* accesors */
	public double getCornersRadius() {
		return mCornersRadius;
	}

	public int getGradientEndColor() {
		return mGradientEndColor;
	}

	public int getGradientStartColor() {
		return mGradientStartColor;
	}

	/**
	 * The largest item offset found, or 0 if no item tag had a side attribute.
	 */
	public double getPadding() {
		return mPadding;
	}

	public double getShapePadding() {
		return mShapePadding;
	}

	public int getStrokeColor() {
		return mStrokeColor;
	}

	public double getStrokeWidth() {
		return mStrokeWidth;
	}
}
