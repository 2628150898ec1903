/*
 * Listener for DialogTabFind that maps find events back onto DialogTabMain. A reset refreshes the
 * grid that matches the current secret mode, a picked result becomes a tab selection, and
 * finishing hands off to finishFind.
 */
package com.mycompany.app.dialog;

class DialogTabMain$29 implements DialogTabFind.TabFindListener
    {
        public final DialogTabMain main;

        public DialogTabMain$29( final DialogTabMain main) {
            this.main = main;
        }

        /**
         * Only the grid for the active mode is refreshed, and a null grid is skipped, but the
         * title is updated in every case.
         */
        @Override
        public final void onFindReset() {
            if (this.main.isSecret) {
                if (this.main.secretGrid != null) {
                    this.main.secretGrid.refresh(true);
                }
            }
            else if (this.main.tabGrid != null) {
                this.main.tabGrid.refresh(true);
            }
            this.main.updateTitle();
        }

        @Override
        public final void onFindItemSelected(final int n) {
            if (this.main.listener == null) {
                return;
            }
            this.main.listener.onTabSelected(n, this.main.isSecret);
        }

        @Override
        public final void onFindFinished() {
            final int[] locks = DialogTabMain.LOCKS;
            this.main.finishFind();
        }
    }
