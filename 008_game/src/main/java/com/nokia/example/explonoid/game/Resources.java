package com.nokia.example.explonoid.game;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The game's images, loaded from the module's resources and scaled from the 240 pixel wide screen
 * they are drawn for to the width of the screen in use.
 */
public class Resources {

    private static final double BASE_WIDTH = 240.0;

    public final Image bricks;
    public final Image plate;
    public final Image menuButton;
    public final Image newGameButton;
    public final Image gameOver;
    private final double scaling;

    public Resources(int screenWidth) throws IOException {
        scaling = screenWidth / BASE_WIDTH;
        bricks = load("/images/bricks.png");
        plate = load("/images/plate.png");
        menuButton = load("/images/menu_button.png");
        newGameButton = load("/images/new_game_button.png");
        gameOver = load("/images/game_over.png");
    }

    /**
     * Scales a length in pixels of the 240 pixel wide screen to the screen in use.
     */
    public int scale(double value) {
        return (int) (value * scaling + 0.5);
    }

    private Image load(String name) throws IOException {
        Image image = Image.createImage(name);
        int width = image.getWidth();
        int height = image.getHeight();
        int scaledWidth = Math.max(1, scale(width));
        int scaledHeight = Math.max(1, scale(height));
        if (scaledWidth == width && scaledHeight == height) {
            return image;
        }
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        int[] scaled = new int[scaledWidth * scaledHeight];
        for (int y = 0; y < scaledHeight; y++) {
            for (int x = 0; x < scaledWidth; x++) {
                scaled[y * scaledWidth + x] = pixels[(y * height / scaledHeight) * width + x * width / scaledWidth];
            }
        }
        return Image.createRGBImage(scaled, scaledWidth, scaledHeight, true);
    }
}
