/*
 * Checks the generated resource code against the merged resources. Each listed view binding is
 * inflated through its static inflate(LayoutInflater) by reflection, so a missing required view
 * fails the test. Every field of R must also map back to an entry of its own name and type.
 */
package com.jalrefen.conlopar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;

import java.lang.reflect.Field;

public class ResourcesTest extends AppTestCase {

    @Test
    public void everyBindingFindsAllItsViewsInItsLayout() throws Exception {
        // Uses a themed context, because layouts may use theme attributes that a plain application
        // context lacks.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(App.getContext(), R.style.Theme_Conlopar));
        for (String name : new String[]{"ActionBarOnError", "ActivityBluetoothPrinter",
                "ActivityOrderDetails", "ActivityPrintMultipleTickets", "ActivityUpdate",
                "ActivityViewLogs", "FragmentDialogDate", "FragmentDialogUsercode", "FragmentItem",
                "FragmentItemList", "FragmentLoading", "FragmentOrderDetails", "FragmentOrderEdit",
                "FragmentOrdersFilter", "FragmentSynchronize", "FragmentSynchronizeItem"}) {
            Class<?> binding = Class.forName("com.jalrefen.conlopar.databinding." + name + "Binding");
            // A missing view shows up as an InvocationTargetException wrapping the binding's
            // NullPointerException.
            ViewBinding bound = (ViewBinding) binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            assertNotNull(name, bound.getRoot());
        }
    }

    @Test
    public void everyFieldOfRNamesAResourceOfItsOwnNameAndType() throws Exception {
        Resources resources = App.getContext().getResources();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                int id = field.getInt(null);
                // R fields write the dots of style names as underscores, so they are turned back;
                // for example, Theme_Conlopar becomes Theme.Conlopar.
                String name = type.getSimpleName().equals("style") ? field.getName().replace('_', '.') : field.getName();
                assertEquals(name, resources.getResourceEntryName(id));
                // The name is the assertion message here, so a failure names the resource whose
                // type does not match.
                assertEquals(name, type.getSimpleName(), resources.getResourceTypeName(id));
            }
        }
    }
}
