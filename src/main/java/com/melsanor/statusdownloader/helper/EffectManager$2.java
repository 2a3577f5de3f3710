package com.melsanor.statusdownloader.helper;

import java.util.Comparator;

/**
 * Orders by date string ascending, oldest first when lengths match.
 */
public final class EffectManager$2 implements Comparator<MediaData>
{
    @Override
    public int compare(MediaData o1, MediaData o2) {
        return o1.getDate().compareTo(o2.getDate());
    }
}
