package com.selnorio.example;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * What the example's tests share: image files of one colour, and the pages of the stand-in
 * printer's next job.
 */
final class ExampleFiles {
    private ExampleFiles() {
    }

    static String image(File dir, String name, int w, int h, Color c) throws Exception {
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bi.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        File f = new File(dir, name);
        ImageIO.write(bi, name.substring(name.lastIndexOf('.') + 1), f);
        return f.getPath();
    }

    /** Runs the job with the stand-in printer writing into dir: the PostScript it wrote, or null. */
    static String printed(File dir, Runnable job) throws Exception {
        System.setProperty("selnorio.printer.dir", dir.getPath());
        Set<File> before = new HashSet<>(Arrays.asList(dir.listFiles()));
        job.run();
        for (File f : dir.listFiles()) {
            if (!before.contains(f)) {
                return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    static long count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
