/*
 * Finishes the command's activity for the "close" command and always reports success.
 */
package com.renvozo.share.command;

public class CloseCommand extends Command {

    @Override
    public boolean execute() {
        getActivity().finish();
        return true;
    }

    @Override
    public String getName() {
        return "close";
    }
}
