package app.honeydew.com.engage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Last page, reached after a successful submit. It tells the user the interview was sent, hides
 * the back button, and its button finishes the form.
 */
public class FormPageFragment8 extends FormPageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mListener.onHideBackButton(true);

        view.findViewById(R.id.finishButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onFinishForm();
            }
        });

        return view;
    }
}
