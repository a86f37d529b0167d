/*
 * Runnable that, when run, calls setSelection(0) on the listView of the ReportActivity it was
 * built with, moving that list back to its first item.
 */
package com.dratatec.ownconnectsdk;

final class ReportSelectionReset implements Runnable {
                            final ReportActivity reportActivity;

                             ReportSelectionReset(ReportActivity activity) {
                                 reportActivity = activity;
                            }

                            @Override
                            public final void run() {
                                reportActivity.listView.setSelection(0);
                            }
                        }
