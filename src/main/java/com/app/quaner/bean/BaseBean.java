package com.app.quaner.bean;

import java.io.Serializable;

/** Base of the app's data beans, so they can travel in intents. */
public class BaseBean implements Serializable {
}
