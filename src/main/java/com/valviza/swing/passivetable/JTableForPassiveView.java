package com.valviza.swing.passivetable;

import com.google.common.collect.Maps;

import java.awt.Component;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import valviza.util.gui.TableUtilities;

/**
 * A JTable that can be used with the PassiveTable component.
 *
 * <p>Sub-class to set up custom column width properties on the table,
 * and provide other useful JTable customisations.</p>
 */
public class JTableForPassiveView extends JTable {

	private static final int CELL_PADDING_TOP = 0;
	private static final int CELL_PADDING_BOTTOM = 0;
	private static final int CELL_PADDING_LEFT = 2;
	private static final int CELL_PADDING_RIGHT = 2;

	/**
	 * Column index to width. These widths are reapplied every time the model is replaced.
	 */
	private final Map<Integer, Integer> m_FixedColumnWidths = Maps.newHashMap();

	public JTableForPassiveView() {
		TableUtilities.fixRightClickBehaviour(this);
		TableUtilities.applyPseCustomisations(this);
	}

	public void fixColumnWidth(int column, int width) {
		m_FixedColumnWidths.put(column, width);
	}

	/**
	 * Called automatically when the model changes, and used to restore
	 * the fixed column width customsations.
	 */
	@Override
	public void setModel(TableModel dataModel) {
		super.setModel(dataModel);
		// This runs after super.setModel so the widths land on the column model that remains in
		// place.
		restoreFixedWidthColumns();
	}

	private void restoreFixedWidthColumns() {
		// JTable's constructor calls setModel before any columns exist and before
		// m_FixedColumnWidths is assigned. This guard skips that call.
		if (getColumnCount() > 0) {
			for (Integer column : m_FixedColumnWidths.keySet()) {
				setMinAndMaxWidth(column, m_FixedColumnWidths.get(column));
			}
		}
	}

	private void setMinAndMaxWidth(int column, int width) {
		// A fixed column index at or beyond the column count throws here.
		TableColumn tableColumn = getColumnModel().getColumn(column);
		tableColumn.setMinWidth(width);
		tableColumn.setMaxWidth(width);
	}

	/**
	 * Don't do anything if the columns already exist, so that changing the model
	 * doesn't destroy any custom column width customisations.
	 */
	@Override
	public void createDefaultColumnsFromModel() {
		// Existing TableColumn objects, and their min and max widths, survive a model swap. A
		// model with a different column count gets no new columns.
		if (getColumnCount() > 0) {
			return;
		}
		super.createDefaultColumnsFromModel();
	}

	/**
	 * Make renderers have a smaller left and right padding.
	 */
	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		// This replaces any border the renderer set, including a focus border, on every cell.
		Component component = super.prepareRenderer(renderer, row, column);
		if (component instanceof JComponent) {
			((JComponent) component)
					.setBorder(BorderFactory
							.createEmptyBorder(CELL_PADDING_TOP, CELL_PADDING_LEFT,
									CELL_PADDING_BOTTOM, CELL_PADDING_RIGHT));
		}
		return component;
	}

}
