package com.selnorio.example;

import com.selnorio.common.conversion.AbstractWebDocConverter;
import com.selnorio.common.conversion.DocConverter;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.web.WebInterface;

import java.util.Iterator;
import java.util.Map;

/**
 * The example's batch conversion of image files: the attributes (DOC_LIST, DOC_TYPE PNG, JPG,
 * GIF, BMP, TIF, PS or PDF, OUTPUT_DIRECTORY, RESIZE_FACTOR …) name the documents and the output,
 * and convert writes it, one image file a page. main takes them as NAME=VALUE arguments.
 */
public class ImageDocConverter extends DocConverter {

    protected WebInterface createTarget() {
        return new Target(this);
    }

    /**
     * The library's converter, reading the documents through the example's printer.
     */
    public static class Target extends AbstractWebDocConverter {

        public Target(WebInterface context) {
            super(context);
        }

        protected AbstractPrinter getPrinter() {
            return new ImagePrinter();
        }

        protected void setLicenseKey(String licenseKey) {
            license.SmartJPrint.setLicenseKey(licenseKey);
        }
    }

    /**
     * Converts with the NAME=VALUE arguments, e.g. DOC_LIST=[a.png][b.jpg] DOC_TYPE=PNG
     * OUTPUT_DIRECTORY=out, in this thread; JobReport tells the events unless DOC_LISTENER names
     * another listener.
     */
    public static void main(String[] args) {
        ImageDocConverter converter = new ImageDocConverter();
        converter.setAttribute("DOC_LISTENER", JobReport.class.getName());
        converter.setAttribute("SINGLE_THREADED", "true");
        Map<String, String> params = AppletHost.parseArgs(args);
        for (Iterator<String> i = params.keySet().iterator(); i.hasNext();) {
            String name = i.next();
            converter.setAttribute(name, params.get(name));
        }
        converter.convert();
    }
}
