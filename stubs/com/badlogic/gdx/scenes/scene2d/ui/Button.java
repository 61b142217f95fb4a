// Stand-in for libGDX scenes.scene2d.ui.Button: a group sized to its up drawable, drawn with the down one while pressed and the checked one while checked; a click flips checked.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Button extends com.badlogic.gdx.scenes.scene2d.Group {
    private final ButtonStyle style;
    private boolean checked;
    private final com.badlogic.gdx.scenes.scene2d.utils.ClickListener click = new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
        // This only flips checked; libGDX also fires a ChangeEvent and ignores clicks while
        // disabled.
        @Override public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) { checked = !checked; }
    };

    public Button(ButtonStyle style) {
        this.style = style;
        addListener(click);
        if (style.up != null) setSize(style.up.getMinWidth(), style.up.getMinHeight());
    }

    public boolean isPressed() { return click.isPressed(); }

    /** drawChildren: the background drawable first, in the button's own coordinates. */
    @Override public void drawChildren(SpriteBatch batch, float parentAlpha) {
        TextureRegionDrawable background = isPressed() && style.down != null ? style.down : checked && style.checked != null ? style.checked : style.up;
        if (background != null) {
            com.badlogic.gdx.graphics.Color color = getColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            background.draw(batch, 0, 0, getWidth(), getHeight());
        }
        super.drawChildren(batch, parentAlpha);
    }

    /** ButtonStyle: up, down, checked, disabled */
    public static class ButtonStyle {
        public TextureRegionDrawable up, down, checked, disabled;
    }
}
