package com.renveZa.config;

/**
 * Phone table of the LiGuanghuiTwo series. The tuned per-model entries are not in this source tree, so
 * every model uses the default parameters.
 */
public class PhonePreferListLiGuanghuiTwo extends PhonePreferList {
}
