/*
 * Builds a JSON array of sections from string name/value pairs, where each section is itself an
 * array of one-pair objects kept in insertion order. beginSection opens a new section, and each
 * later namedValue call goes into it. toJSONString walks the sections and passes each to
 * Section.writeJSON, which in turn passes each pair to NamedValue.writeJSON, all writing into one
 * shared StringBuilder.
 */
package jp.co.ixrorio.hsp.api;

import java.util.ArrayList;

public class GDataBuilder {
    private static final String NULL_STRING = "";
    protected final ArrayList<Section> sections = new ArrayList<GDataBuilder.Section>();
    protected Section lastSection;

    public GDataBuilder() {
    }

    public GDataBuilder beginSection() {
        lastSection = new Section();
        sections.add(lastSection);
        return this;
    }

    public GDataBuilder namedValue(String name, String value) {
        // This lets callers skip beginSection for the first pair; after that, pairs keep going to
        // whichever section was opened last.
        if (lastSection == null) {
            beginSection();
        }
        lastSection.add(name, value);
        return this;
    }

    /**
     * For example, one section holding ("k","v") and ("n","1") produces [[{"k":"v"},{"n":"1"}]];
     * an opened section with no pairs writes [].
     */
    public String toJSONString() {
        final int NUM_OF_SECTIONS = sections.size();
        // With no sections there is nothing to write, so null is returned; toString turns that
        // null into an empty string.
        if (NUM_OF_SECTIONS == 0) {
            return null;
        }

        final StringBuilder sb = new StringBuilder();
        sb.append('[');
        sections.get(0).writeJSON(sb);
        // The first element is written before the loop with no comma, so separators fall only
        // between elements.
        for (int i = 1; i < NUM_OF_SECTIONS; ++i) {
            sections.get(i).writeJSON(sb.append(','));
        }
        sb.append(']');
        return sb.toString();
    }

    @Override
    public String toString() {
        final String s = toJSONString();
        return s != null ? s : NULL_STRING;
    }

    protected static class Section {
        protected final ArrayList<NamedValue> values = new ArrayList<GDataBuilder.NamedValue>();

        public void add(String name, String value) {
            values.add(new NamedValue(name, value));
        }

        public StringBuilder writeJSON(StringBuilder sb) {
            sb.append("[");
            final int SIZE = values.size();
            if (SIZE > 0) {
                values.get(0).writeJSON(sb);
                for (int i = 1; i < SIZE; ++i) {
                    values.get(i).writeJSON(sb.append(','));
                }
            }
            sb.append("]");
            return sb;
        }
    }

    protected static class NamedValue {
        protected final String name;
        protected final String value;

        public NamedValue(String name, String value) {
            this.name = name;
            // Double quotes are escaped so they do not end the JSON string; for example, a"b is
            // stored as a\"b.
            this.value = value.replace("\"", "\\\"");
        }

        public NamedValue(String name, Object value) {
            this.name = name;
            this.value = value.toString().replace("\"", "\\\"");
        }

        public StringBuilder writeJSON(StringBuilder sb) {
            sb.append("{\"")
                    .append(name)
                    .append("\":\"")
                    .append(value)
                    .append("\"}");
            return sb;
        }
    }
}
