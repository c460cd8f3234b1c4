/*
 * Plain value holder for a label's text and its visual settings: style, text style, corner radius,
 * background, text and stroke colors. Instances are made only through the nested Builder, whose
 * values the private constructor copies once. The public setters can change a built Label later.
 * Nothing in the class uses or checks these values.
 */
package com.cytavel.ui.view;

public class Label {
    private int labelStyle;
    private String text;
    private int textStyle;
    private float radius;
    private int backGroundColor;
    private int textColor;
    private int strokeColor;

    /**
     * Copies every builder field. Later calls on the same builder therefore do not change a Label
     * that was already built.
     */
    private Label(Builder builder) {
        this.labelStyle = builder.labelStyle;
        this.text = builder.text;
        this.textStyle = builder.textStyle;
        this.radius = builder.radius;
        this.backGroundColor = builder.backGroundColor;
        this.textColor = builder.textColor;
        this.strokeColor = builder.strokeColor;
    }

    public int getBackGroundColor() {
        return backGroundColor;
    }

    public int getLabelStyle() {
        return labelStyle;
    }

    public float getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public String getText() {
        return this.text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextStyle() {
        return textStyle;
    }

    public void setBackGroundColor(int backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    public void setLabelStyle(int labelStyle) {
        this.labelStyle = labelStyle;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    /**
     * Defaults apply to any value not given: labelStyle 12, textStyle 0, radius and all three
     * colors -1. Any meaning of these defaults belongs to the code that reads a Label.
     */
    public static class Builder {
        private int labelStyle = 12;
        private String text = "";
        private int textStyle = 0;

        private float radius = -1;

        private int backGroundColor = -1;
        private int textColor = -1;
        private int strokeColor = -1;

        /**
         * The text given here replaces the empty-string default, so a null argument reaches the
         * Label as null.
         */
        public Builder(String text) {
            this.text = text;
        }

        public Builder backGroundColor(int color) {
            this.backGroundColor = color;
            return this;
        }

        /**
         * Each call creates a new Label, so one builder can produce several labels with the same
         * values.
         */
        public Label buid() {
            return new Label(this);
        }

        /**
         * This setter and the others return the builder, so calls can be chained before buid.
         */
        public Builder labelStyle(int labelStyle) {
            this.labelStyle = labelStyle;
            return this;
        }

        public Builder radius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder strokeColor(int color) {
            this.strokeColor = color;

            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;

            return this;
        }

        /**
         * Stored as given, with no range check, as in every builder setter.
         */
        public Builder textStyle(int textStyle) {
            this.textStyle = textStyle;

            return this;
        }
    }
}
