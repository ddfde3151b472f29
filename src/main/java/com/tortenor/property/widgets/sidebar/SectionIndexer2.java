package com.tortenor.property.widgets.sidebar;

/**
 * Like SectionIndexer, but positions are looked up by section string, not index.
 */
public interface SectionIndexer2 {

    Object[] getSections();

    /**
     * 根据sectionIndex得到当前列表项的position
     *
     * @param sectionIndex
     * @return the position corresponding to the given section index
     */
    int getPositionForSection(String sectionIndex);

    String getSectionTitle(int pos);

}
