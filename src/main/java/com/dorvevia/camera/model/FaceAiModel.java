package com.dorvevia.camera.model;

/**
 * A row of the face screen's tip list: type 1 shows the shooting rules, 2 the example. Java, so
 * that Kotlin callers may use both {@code type} and {@code setType()}.
 */
public class FaceAiModel {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
