/*
 * Stand-in for the IDD framework (com.sonyericsson.idd.api) that the maker's phones carry and
 * other phones lack. Written for this project from its callers: it serializes each probe event it
 * is given and keeps the bytes, as the framework would before sending them on.
 */
package com.sonyericsson.idd.api;

import com.google.protobuf.MessageLite;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Idd {

    /**
     * The serialized events, oldest first.
     */
    public static final List<byte[]> events = new CopyOnWriteArrayList<>();

    public static void addEvent(MessageLite event) {
        events.add(event.toByteArray());
    }
}
