package com.drabetro.cloud.officialaccount.entity;

import com.drabetro.cloud.entities.NewItem;

/**
 * An item of a platform account list.
 */
public class PlatformItem extends NewItem {
}
