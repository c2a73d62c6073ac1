package com.telrero.patient.web;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;

/**
 * The "data" object an H5 page sends with a "fupHistoryChart" jump. MyWebActivity parses it and
 * hands it unchanged, inside a WebBean, to the history chart page, so every key the first page
 * sent is kept as it came (values stay JSON, numbers keep their exact text).
 */
public class JumpHistoryChartReturnBean extends LinkedHashMap<String, JsonElement> {
}
