// Stand-in for the phone and its own apps (camera, gallery, crop, dialer, share targets), for the
// start command (start/run) and the tests: the app runs on it under Robolectric.
package com.mia.whpd.start;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Real JPEG bytes for the phone's camera, crop and gallery: a coloured frame with a number.
 */
final class Placeholder {
    private static final Color[] COLORS = { new Color(0x3a, 0x8f, 0xd8), new Color(0xe0, 0x6c, 0x3c),
            new Color(0x4c, 0xaf, 0x50), new Color(0x9c, 0x27, 0xb0), new Color(0xff, 0xc1, 0x07) };

    private Placeholder() {
    }

    static byte[] jpeg(int width, int height, int number) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(COLORS[number % COLORS.length]);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.fillRect(width / 8, height / 8, width * 3 / 4, height * 3 / 4);
        g.setColor(Color.DARK_GRAY);
        g.drawString(String.valueOf(number), width / 2, height / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static void writeJpeg(File file, int width, int height, int number) {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(jpeg(width, height, number));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }
}
