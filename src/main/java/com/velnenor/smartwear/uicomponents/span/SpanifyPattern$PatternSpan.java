/*
 * An immutable pair of a compiled pattern and the span object to apply where that pattern matches.
 */
package com.velnenor.smartwear.uicomponents.span;

import java.util.regex.Pattern;

/**
 * A pattern and the span to set over text (or link targets) that match it.
 */
public final class SpanifyPattern$PatternSpan {
    public final Pattern pattern;
    public final Object span;

    public SpanifyPattern$PatternSpan(Pattern pattern, Object span) {
        this.pattern = pattern;
        this.span = span;
    }
}
