/*
 * Hands out a new PageJumper on each call from one shared instance, so extras set for one
 * navigation never carry over to another.
 */
package com.sysaren.linkme.lib.bisnav;

/**
 * Opens the app's pages.
 */
public interface ILibBisNavContract {

    PageJumper newPageJumper();

    class Factory {
        private static final ILibBisNavContract INSTANCE = new ILibBisNavContract() {
            @Override
            public PageJumper newPageJumper() {
                return new PageJumper();
            }
        };

        public static ILibBisNavContract getSingleInstance() {
            return INSTANCE;
        }
    }
}
