package androidx.databinding;

/**
 * Stand-in for the interface that the data binding compiler generates for an app. The app has no
 * binding adapters, so the generated interface would be empty too.
 */
public interface DataBindingComponent {
}
