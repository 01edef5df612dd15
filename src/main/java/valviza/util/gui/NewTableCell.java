package valviza.util.gui;

/**
 * The value of an 'Add new' cell. PSETable renders it as "Add new" and lets it be edited whatever
 * the model says.
 */
public class NewTableCell {
}
