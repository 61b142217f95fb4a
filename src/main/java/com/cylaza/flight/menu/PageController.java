package com.cylaza.flight.menu;

/**
 * Contract for paged menu views; ItemListener reports open, per-item events and close.
 */
public interface PageController {
    interface ItemListener {
        void onOpen();
        void onEvent(int value, String name);
        void onClose();
    }

    void show();

    void select(int page);

    void setPosition(int interval, int color);

    void hide();

    void setValue(int value);

    void pause();
    void resume();
    void onBack();

    void reset();

    void dispose();

}
