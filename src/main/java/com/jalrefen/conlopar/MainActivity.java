package com.jalrefen.conlopar;

import androidx.fragment.app.Fragment;

import com.jalrefen.conlopar.views.FirstLoadingFragment;

public class MainActivity extends SingleFragmentActivity {


    /**
     * Abstract method que obliga a crear una súper clase de FragmentActivity
     * y por ende, obliga a implementar el método createFragment()
     *
     * @return devuelve en primer fragmento que cargará cuando la app arranque.
     */
    @Override
    protected Fragment createFragment() {
        // A new FirstLoadingFragment is built on every call, so nothing is shared between
        // instances.
        return new FirstLoadingFragment();
    }

}
