package models;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the EPG list of EPGTwoActivity, such as "listings": its type and its entries.
 */
public final class SectionItem {
    public final String type;
    public List items = new ArrayList();

    public SectionItem(String type) {
        this.type = type;
    }
}
