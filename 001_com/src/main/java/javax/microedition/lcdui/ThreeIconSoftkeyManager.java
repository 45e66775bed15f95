/*
 * Distributes a displayable's commands between its options menu and three softkey slots in
 * softCommands: slot 1 receives the middle choice, slot 2 the right and slot 0 the left. A scan of
 * optionsMenuCommands picks the first right-softkey command and, unless suppressed, the first
 * IconCommand with an icon whose type is OK, HELP or SCREEN; a List uses its selectCommand for
 * slot 1 instead. Picked commands are removed from the menu, and what remains decides slot 0. Both
 * vectors are changed in place.
 */
package javax.microedition.lcdui;

import com.nokia.mid.ui.IconCommand;

class ThreeIconSoftkeyManager extends SoftkeyManager {

    /**
     * Updates the softkey commands.
     * 
     * @param forDisplayable
     * @param optionsMenuCommands
     * @param softCommands
     * @param reDisplay
     */
    void selectSoftkeys(Displayable forDisplayable,
            CommandVector optionsMenuCommands, CommandVector softCommands,
            boolean reDisplay) {
        // A non-modal Alert with a single command gets no options
        final int NULL_CMD_KEY = -1;
        int middle_index = NULL_CMD_KEY;
        int right_index = NULL_CMD_KEY;

        if ((forDisplayable instanceof Alert)
                && (optionsMenuCommands != null) && 
                (optionsMenuCommands.length() == 1)
                && !((Alert) forDisplayable).isModal()) // If not modal
        {
            optionsMenuCommands.reset();

        }
        int opt_len = optionsMenuCommands.length();

        boolean noMSK = false;

        if ((forDisplayable instanceof List)) {
            // in case, empty list, don't show MSK
            int size = ((List) forDisplayable).size();
            // A List with no elements, or an IMPLICIT List without a selectCommand, gets no middle
            // command: middle_index then stays unset, so m_cmd below ends up null.
            boolean predefinedType = ((List) forDisplayable).cv.type 
            == Choice.IMPLICIT;
            if (size == 0 || 
                ( predefinedType 
                  && ((List) forDisplayable).selectCommand == null)) {
                noMSK = true;
            }
        }

        int not_fnd = 3; // as 3 positions to be searched for from user's
        // options menu.
        for (int i = 0; i < opt_len && not_fnd > 0; i++) {
            Command cmd = optionsMenuCommands.getCommand(i);
            if (cmd == null) {
                continue;
            }
            // The first command flagged as a right-softkey command, either directly or by its
            // parent displayable's rules, takes slot 2; later ones of that kind stay in the menu.
            if (!cmd.isRSKCommand
                    && !cmd.isRightSoftkeyTypeForParentDisplayable()) {
                // An IconCommand with an icon may become the middle softkey
                int ct = cmd.getCommandType();

                if (ct != 12 && ((cmd instanceof IconCommand)))
                {
                    if (((((IconCommand) cmd).getUnselectedIcon() != null) || (((IconCommand) cmd)
                            .getIconId() > -1))
                            && (middle_index == NULL_CMD_KEY) && !noMSK) {
                        // The middle_index check above means only the first qualifying command is
                        // taken.
                        if (ct == Command.OK || ct == Command.HELP
                                || ct == Command.SCREEN) {
                            middle_index = i;
                            not_fnd--;
                        }

                    }
                }
            } else {
                // first right softkey type command
                if (right_index == NULL_CMD_KEY) {
                    right_index = i;
                    not_fnd--;

                }

            }
        }

        Command m_cmd = null;
        // An Alert never gets m_cmd here, so its slot 1 can only be filled from leftover menu
        // commands below.
        if (forDisplayable instanceof List && !(noMSK)) {
            m_cmd = ((List) forDisplayable).selectCommand;
        } else // other cases like TextBox/TextField.
        if (!(forDisplayable instanceof Alert)) {
            m_cmd = (middle_index != NULL_CMD_KEY ? optionsMenuCommands
                    .getCommand(middle_index)
                    : null);
        }
        Command r_cmd = (right_index != NULL_CMD_KEY ? optionsMenuCommands
                .getCommand(right_index)
                : null);

        softCommands.setCommand(1, m_cmd);
        softCommands.setCommand(2, r_cmd);

        // Then Remove those cmds that have been picked up.
        optionsMenuCommands.removeCommand(m_cmd);
        optionsMenuCommands.removeCommand(r_cmd);

        // Recounted after removal, so only commands not already on a softkey are counted.
        opt_len = optionsMenuCommands.length();
        // If size of OptionsMenu is 0.
        if (opt_len <= 0) {
            softCommands.setCommand(0, null);
        }
        else if (opt_len == 1) {

            // Check if its not an instance of Alert
            Command l_cmd = optionsMenuCommands.getCommand(0);
            // For a non-Alert, the single leftover stays in the menu and slot 0 gets a new
            // IconCommand labelled as the options menu.
            if (!(forDisplayable instanceof Alert)) {
                // attach a dummy options menu command.
                IconCommand optionsCmd = new IconCommand(
                        "Options Menu IconCommand", Command.SCREEN,
                        0, 2);

                softCommands.setCommand(0,
                        optionsCmd);
            } else {
                // Alert: the single command becomes a softkey
                softCommands.setCommand(1, l_cmd);
                optionsMenuCommands.removeCommand(l_cmd);

            }
        } else {
            if (!(forDisplayable instanceof Alert)) {
                // attach a dummy options menu command.
                IconCommand optionsCmd = new IconCommand(
                        "Options Menu IconCommand", Command.SCREEN,
                        0, 2);
                softCommands.setCommand(0,
                        optionsCmd);
            } else {
                // Place the first command in Options menu as a softkey
                Command lm_cmd = optionsMenuCommands.getCommand(0);
                softCommands.setCommand(0,
                        lm_cmd);
                optionsMenuCommands.removeCommand(lm_cmd);

                if (opt_len > 2) {
                    if (r_cmd == null) {
                        softCommands.setCommand(
                                2, optionsMenuCommands
                                        .removeCommandAt(0));
                    }

                    // Uses the live count after the removals above, not opt_len.
                    if (optionsMenuCommands.length() > 1) {
                        softCommands.setCommand(
                                1,
                                OptionsMenu.optionsCommand);
                    } else {
                        softCommands
                                .setCommand(1,
                                        optionsMenuCommands.removeCommandAt(0));
                    }
                } else {

                    // When slot 2 is already taken, the second leftover goes to slot 1 instead.
                    if (r_cmd == null) {
                        softCommands.setCommand(
                                2, optionsMenuCommands
                                        .removeCommandAt(0));
                    } else {
                        softCommands.setCommand(
                                1,
                                optionsMenuCommands.removeCommandAt(0));
                    }
                }
            }
        }
    }
}
