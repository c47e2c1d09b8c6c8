package com.selnorio.example;

import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocListener;

import java.util.Map;

/**
 * The example's DOC_LISTENER: prints the events a silent print or a conversion sends about its
 * documents — pages counted, pages written, errors, job end.
 */
public class JobReport implements DocListener {

    public void activityPerformed(DocEvent evt) {
        switch (evt.getType()) {
        case 4:
            System.out.println("pages " + evt.getValue() + " in " + evt.getSource());
            break;
        case 5:
            System.out.println("wrote " + ((Map) evt.getDetails()).get("FileName"));
            break;
        case 24:
            System.out.println("error " + evt.getSource() + ": " + evt.getDetails());
            break;
        case 30:
            System.out.println("done " + evt.getValue() + " pages (" + evt.getDetails() + ")");
            break;
        default:
        }
    }
}
