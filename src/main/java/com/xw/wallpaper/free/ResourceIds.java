/*
 * Finds each id by reflection, reading the static int field of that name from the app's generated
 * R classes, with one method per resource type.
 */
package com.xw.wallpaper.free;

/**
 * The app's resource ids by name, read from R.
 */
class ResourceIds {
    private static int find(Class<?> type, String name) {
        try {
            // The receiver is null because R fields are static; a missing or inaccessible field
            // gives 0 instead of throwing.
            return type.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    static int id(String name) {
        return find(R.id.class, name);
    }

    static int string(String name) {
        return find(R.string.class, name);
    }

    static int drawable(String name) {
        return find(R.drawable.class, name);
    }

    static int layout(String name) {
        return find(R.layout.class, name);
    }

    static int anim(String name) {
        return find(R.anim.class, name);
    }
}
