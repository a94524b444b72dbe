/*
 * Stand-in, not part of GlazedLists: the served GlazedLists has neither this listener nor a
 * three-argument AutoCompleteSupport.install that takes it. install hands on to the served
 * AutoCompleteSupport.install and reports two editor events to the listener. It has a package of
 * its own because the served jar seals ca.odell.glazedlists.swing.
 */
package ca.odell.glazedlists.swing.custom;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.AutoCompleteSupport;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

public interface CustomEventComboBoxListener {

	/**
	 * Enter was pressed in the combo box's editor.
	 */
	void onEnterPressed();

	/**
	 * The text typed in the editor matches no item.
	 */
	void noDataWithCurrentFilter();

	static <E> AutoCompleteSupport<E> install(JComboBox<E> comboBox, EventList<E> items,
			final CustomEventComboBoxListener listener) {
		final AutoCompleteSupport<E> support = AutoCompleteSupport.install(comboBox, items);
		final JTextComponent editor = (JTextComponent) comboBox.getEditor().getEditorComponent();
		editor.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					listener.onEnterPressed();
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
				if (!editor.getText().isEmpty() && support.getItemList().isEmpty()) {
					listener.noDataWithCurrentFilter();
				}
			}
		});
		return support;
	}
}
