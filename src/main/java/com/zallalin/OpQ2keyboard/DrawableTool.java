package com.zallalin.OpQ2keyboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.NinePatchDrawable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes drawables from the files of a zip skin, which are not compiled resources.
 */
public class DrawableTool {

	/**
	 * A colour written as #RGB, #ARGB, #RRGGBB or #AARRGGBB; the short forms double each digit.
	 */
	public static int convertToColorInt(String argb) {
		String hex = argb.startsWith("#") ? argb.substring(1) : argb;
		// Short forms double each digit: "#F00" gives "FF0000" and "#8F00" gives "88FF0000".
		if (hex.length() <= 4) {
			StringBuilder doubled = new StringBuilder();
			for (char c : hex.toCharArray())
				doubled.append(c).append(c);
			hex = doubled.toString();
		}
		// Six digits take full alpha, so "#FF0000" becomes "FFFF0000".
		if (hex.length() == 6)
			hex = "FF" + hex;
		// Parsed as a long because "FFFF0000" is above the int range; the cast keeps its 32 bits
		// as the ARGB int.
		return (int) Long.parseLong(hex, 16);
	}

	/**
	 * A shape drawable file: its shape, gradient colours, corner radius, stroke and padding make a
	 * GradientDrawable, inset by its item's offsets.
	 */
	public static Drawable decodeDrawableFromXml(InputStream is) throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(is, null);
		XmlDrawableParser parsed = new XmlDrawableParser(xpp);

		GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { parsed.getGradientStartColor(), parsed.getGradientEndColor() });
		if ("oval".equals(parsed.type))
			shape.setShape(GradientDrawable.OVAL);
		else if ("line".equals(parsed.type))
			shape.setShape(GradientDrawable.LINE);
		else if ("ring".equals(parsed.type))
			shape.setShape(GradientDrawable.RING);
		else
			shape.setShape(GradientDrawable.RECTANGLE);
		shape.setCornerRadius((float) parsed.getCornersRadius());
		if (parsed.getStrokeWidth() > 0)
			shape.setStroke((int) parsed.getStrokeWidth(), parsed.getStrokeColor());
		int padding = (int) parsed.getShapePadding();
		shape.setPadding(padding, padding, padding, padding);
		// The item's offset insets the whole shape; the shape's own padding only sets where
		// content goes inside it.
		int inset = (int) parsed.getPadding();
		return inset > 0 ? new InsetDrawable(shape, inset) : shape;
	}

	/**
	 * A 9-patch image as drawn, with its one-pixel border: black pixels on the top and left
	 * border mark the stretchable areas, those on the bottom and right border the content area.
	 */
	public static Drawable decodeDrawableFromStream(InputStream is) {
		Bitmap source = BitmapFactory.decodeStream(is);
		// The border is one pixel on each side, so a 50×30 file gives a 48×28 image.
		int width = source.getWidth() - 2, height = source.getHeight() - 2;
		Bitmap image = Bitmap.createBitmap(source, 1, 1, width, height);

		List<Integer> xDivs = blackRuns(source, true, 0);
		List<Integer> yDivs = blackRuns(source, false, 0);
		List<Integer> xPadding = blackRuns(source, true, source.getHeight() - 1);
		List<Integer> yPadding = blackRuns(source, false, source.getWidth() - 1);
		// blackRuns gives start and end pairs, so a non-empty list always has index 1; the right
		// and bottom padding count from the image's far edge.
		Rect padding = new Rect(
				xPadding.isEmpty() ? 0 : xPadding.get(0), yPadding.isEmpty() ? 0 : yPadding.get(0),
				xPadding.isEmpty() ? 0 : width - xPadding.get(1), yPadding.isEmpty() ? 0 : height - yPadding.get(1));

		// The chunk as the platform keeps it in memory: a header, the divs, then one colour per
		// patch, all marked "no colour" so each patch is drawn from the image.
		int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
		// A 32-byte header (4 count bytes, then 7 ints), 4 bytes per div and per patch colour; one
		// stretch area each way gives 2 x-divs, 2 y-divs and 3×3 = 9 patches.
		ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors)).order(ByteOrder.nativeOrder());
		// The counts are single bytes.
		chunk.put((byte) 1).put((byte) xDivs.size()).put((byte) yDivs.size()).put((byte) colors);
		chunk.putInt(0).putInt(0);
		chunk.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
		chunk.putInt(0);
		for (int div : xDivs)
			chunk.putInt(div);
		for (int div : yDivs)
			chunk.putInt(div);
		for (int i = 0; i < colors; i++)
			chunk.putInt(1);
		return new NinePatchDrawable(image, chunk.array(), padding, null);
	}

	/**
	 * The start and end, in image coordinates, of each run of black pixels along one border line.
	 */
	private static List<Integer> blackRuns(Bitmap source, boolean horizontal, int line) {
		// Positions are in image coordinates, the border pixel left out.
		List<Integer> runs = new ArrayList<>();
		int length = (horizontal ? source.getWidth() : source.getHeight()) - 2;
		boolean inRun = false;
		for (int i = 0; i < length; i++) {
			// i + 1 skips the corner pixel of the border.
			int pixel = horizontal ? source.getPixel(i + 1, line) : source.getPixel(line, i + 1);
			// Only opaque pure black counts; near-black or translucent pixels end a run.
			boolean black = pixel == Color.BLACK;
			if (black != inRun) {
				runs.add(i);
				inRun = black;
			}
		}
		// A run reaching the last pixel is closed at length, so the list always holds an even
		// number of entries.
		if (inRun)
			runs.add(length);
		return runs;
	}
}
