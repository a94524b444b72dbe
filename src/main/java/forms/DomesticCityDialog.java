/*
 * Specializes the new-city dialog for domestic cities by fixing the country to one constant name
 * and limiting the region choice to that country's regions.
 */
package forms;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTextField;

public class DomesticCityDialog extends NewCityDialog {
  private static final long serialVersionUID = 932293142715284503L;

  private final String DOMESTIC_COUNTRY = "\u0423\u043a\u0440\u0430\u0438\u043d\u0430";

  public DomesticCityDialog(FormDataProvider dataProvider, NewCityDialog.CreateCityListener createCityListener, String cityChunk) {
    super(dataProvider, createCityListener, cityChunk);
    
    ((JTextField) country.getEditor().getEditorComponent()).setText(DOMESTIC_COUNTRY);
    country.setEditable(false);
    // The country combo is made both non-editable and disabled, so the preset text cannot be
    // changed.
    country.setEnabled(false);
    region.setEditable(false);
    // The region combo is non-editable, so only the provider's regions for the fixed country can
    // be picked.
    region.setModel(new DefaultComboBoxModel<String>(dataProvider.getCountryRegions(DOMESTIC_COUNTRY)));
  }
}
