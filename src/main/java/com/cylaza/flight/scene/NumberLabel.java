/*
 * Draws a number or string as a row of fixed-width glyph images cut from one atlas strip, with the
 * ten digits first and then any extra characters. loadGlyphs builds the character map, and
 * setNumber and setText update the text and mode. draw places each glyph along the actor's
 * rotation, shifted by the alignment code, and the reported width and height follow from glyph
 * size and spacing.
 */
package com.cylaza.flight.scene;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.cylaza.flight.core.DataSource;

import java.util.HashMap;

/**
 * 图片数字文本表，可设置文本或数字。
 * <p>
 * 不支持load资源，资源需由外面直接加载起来再传进来，只支持字符0~9及额外字符
 * 
 */
public class NumberLabel extends Actor {

	private HashMap<Character, TextureAtlas.AtlasRegion> glyphs = new HashMap<Character, TextureAtlas.AtlasRegion>();

	private String text;
	private int number, glyphWidth, glyphHeight, spacing, align;

	/** 0数字模式；1文本模式 */
	private int mode;

	public NumberLabel(TextureAtlas.AtlasRegion strip, int value, int spacing) {
		this(strip, value, null, spacing, 0);
	}

	public NumberLabel(TextureAtlas.AtlasRegion strip, int value, int spacing, byte align) {
		this(strip, value, null, spacing, align);
	}

	/**
	 * 构造数字模式的标签
	 */
	public NumberLabel(TextureAtlas.AtlasRegion strip, int value, String extraGlyphsStr, int spacing, int alignment) {
		// Together with mode 0, this makes text match the default 0 of the number field, so
		// setNumber(0) may return early and still leave "0" to draw.
		text = "0";
		mode = 0;
		loadGlyphs(strip, extraGlyphsStr);
		this.spacing = spacing;
		this.align = alignment;
		setNumber(value);
	}

	/**
	 * 构造文本模式的标签
	 */
	public NumberLabel(TextureAtlas.AtlasRegion strip, String text, String extraGlyphsStr, int spacing, int alignment) {
		mode = 1;
		loadGlyphs(strip, extraGlyphsStr);
		this.spacing = spacing;
		this.align = alignment;
		setText(text);
	}

	/**
	 * 设置对齐方式
	 */
	public void setAlign(int align) {
		this.align = align;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (text == null) {
			return;
		}
		int len = text.length();
		int width = glyphWidth, spacing = this.spacing;
		float sx = getScaleX();
		float sy = getScaleY();

		float angle = getRotation();
		float sine = MathUtils.sinDeg(angle);
		float cosine = MathUtils.cosDeg(angle);
		// The alignment code splits into a horizontal part align/3 and a vertical part align%3,
		// each shifting back by half an extent; e.g. align 4, three glyphs 10 wide, spacing 2 and
		// scale 1 give ox = -(3*12-2)/2 = -17 and oy = -glyphHeight/2.
		float ox = -align / 3 * (len * (width + spacing) - spacing) * sx / 2;
		float oy = -align % 3 * glyphHeight / 2;
		for (int i = 0; i < text.length(); i++) {
			TextureAtlas.AtlasRegion glyph = glyphs.get(text.charAt(i));
			// A character with no glyph is left blank but still takes its slot, since each
			// position is derived from i.
			if (glyph == null) {
				continue;
			}
			float xi = getX() + (ox + i * (glyphWidth + spacing) * sx) * cosine;
			float yi = getY() + (ox + i * (glyphWidth + spacing) * sx) * sine;

			// 颜色设置
			com.badlogic.gdx.graphics.Color itemcolor = getColor();
			batch.setColor(itemcolor.r, itemcolor.g, itemcolor.b, itemcolor.a * parentAlpha);

			// Origin (0, -oy) puts the rotation pivot back at the unshifted y after the vertical
			// alignment offset.
			batch.draw(glyph, xi, yi + oy, 0, -oy, glyphWidth, glyphHeight, sx, sy, angle);
		}
	}

	/**
	 * 加载字符资源<br>
	 * <b>只能加载0~9及额外字符，其它字符会渲染成空出来</b><br>
	 */
	public void loadGlyphs(TextureAtlas.AtlasRegion strip, String extraGlyphStr) {
		// The strip is cut into equal cells, e.g. width 120 with extras "+-" gives 12 cells 10
		// pixels wide, and any remainder from the division is dropped.
		int length = extraGlyphStr == null ? 10 : 10 + extraGlyphStr.length();
		TextureAtlas.AtlasRegion glyph;
		int texWidth = strip.getRegionWidth();
		glyphWidth = texWidth / length;
		glyphHeight = strip.getRegionHeight();
		setHeight(glyphHeight);
		glyphs.clear();
		int digit = '0';
		for (int i = 0; i < length; i++) {
			glyph = DataSource.subRegion(strip, glyphWidth * i, 0, glyphWidth, glyphHeight);
			if (i < 10) {
				glyphs.put((char) digit, glyph);
				digit++;
			} else {
				glyphs.put(extraGlyphStr.charAt(i - 10), glyph);
			}
		}
	}

	/**
	 * 设置数值
	 */
	public void setNumber(int number) {
		if (this.number == number && mode == 0) {
			return;
		}
		mode = 0;
		this.number = number;
		this.text = Integer.toString(number);
	}
	/**
	 * 设置字符串
	 */
	public void setText(String text) {
		mode = 1;
		this.text = text;
	}

	@Override
	public float getWidth() {
		return text.length() * (glyphWidth + spacing) - spacing;
	}

	@Override
	public float getHeight() {
		return glyphHeight;
	}

}
